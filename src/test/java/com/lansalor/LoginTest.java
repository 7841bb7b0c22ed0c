/*
 * Tests sign-in and password recovery. Each test starts from loginFromMeTab, which builds
 * MainActivity, switches to the Me tab and opens the LoginActivity that tab starts. Each test
 * drives the screens through the AppTest helpers, then checks the UI (toasts, the next started
 * activity, the current tab) and shared state: the static Constant.memberId, values stored through
 * SPUtils, the chat client's current user and the DbManager profile cache. The reset test reads
 * the SMS code back from the test server, so it needs the server to record codes per phone number.
 */
package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentTabHost;

import com.hyphenate.chat.EMClient;
import com.lansalor.activity.ForgetPasswordActivity;
import com.lansalor.activity.LoginActivity;
import com.lansalor.activity.MainActivity;
import com.lansalor.constant.Constant;
import com.lansalor.db.DbManager;
import com.lansalor.tools.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /** The app's start with the home page loaded; the Me tab asks for the login screen, which covers Main. */
    static ActivityController<LoginActivity> loginFromMeTab() {
        // setup() runs the activity through create, start and resume, so the tab host exists
        // before toTab switches tabs.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        toTab(main.get(), R.id.main_personal_rbtn);
        // open is given Main's controller and the login class; the controller it returns drives
        // the login screen while Main stays beneath it.
        return open(main, LoginActivity.class);
    }

    @Test
    public void loginFromMeTabStoresMemberCachesProfileLogsIntoChatAndReturnsHome() {
        ActivityController<LoginActivity> controller = loginFromMeTab();
        LoginActivity login = controller.get();
        // The seeded account 13800000001 with password 123456 belongs to member m1, as the asserts
        // below show.
        submit(login, "13800000001", "123456");
        assertTrue(started(login));
        // Login starts MainActivity, and the tab must be home, not the Me tab that launched the
        // login.
        MainActivity main = open(controller, MainActivity.class).get();
        assertEquals(Constant.HOME, ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        assertTrue(login.isFinishing());
        // Constant.memberId is static, so after this login any code that reads it sees m1.
        assertEquals("m1", Constant.memberId);
        assertEquals("13800000001", SPUtils.get(login, "MEMBER_ACCOUNT"));
        // only a salted digest of the password is kept
        assertTrue(String.valueOf(SPUtils.get(login, "LOGIN_PASSWORD")).matches("[0-9a-f]{32}:[0-9a-f]{64}"));
        assertEquals("COMMEN_LOGIN", SPUtils.get(login, "LOGIN_TYPE"));
        // The chat session is logged in under the member id, not the phone number.
        assertEquals("m1", EMClient.getInstance().getCurrentUser());
        // The profile cache is checked by polling, because it is filled only some time after login
        // returns.
        assertTrue(waitFor(() -> DbManager.getInstance().isExist("m1")));
        assertEquals("http://203.0.113.10:8080/lansalor/img/member/m1.png", DbManager.getInstance().getUserInfoToDb("m1").getAvatar());
        // The cached nickname must equal the one kept in SPUtils, so both stores agree.
        assertEquals(SPUtils.get(login, "MEMBER_NICKNAME"), DbManager.getInstance().getUserInfoToDb("m1").getNick());
    }

    @Test
    public void wrongPasswordShowsBackendErrorAndShortPasswordTheAppsOwn() {
        LoginActivity login = loginFromMeTab().get();
        // A six-character wrong password gets past the length rule, so the expected text is the
        // backend's error.
        submit(login, "13800000001", "654321");
        assertTrue(toast("密码错误"));
        // Five characters fall under the six-character minimum that the exact expected message
        // states.
        submit(login, "13800000001", "12345");
        assertEquals("密码长度不能小于6位！", toast());
        // Neither failed attempt may start another screen or set the member id.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(Constant.memberId);
    }

    @Test
    public void thirdPartyLoginCancelledShowsTheAppsMessage() {
        LoginActivity login = loginFromMeTab().get();
        // The toast history is reset before each button, so a message left by the previous button
        // cannot satisfy the next check.
        for (int id : new int[] {R.id.login_wechat_ibtn, R.id.login_qq_ibtn, R.id.login_weibo_ibtn}) {
            ShadowToast.reset();
            login.findViewById(id).performClick();
            // Each of the three buttons must end with the same message asking to install the
            // matching component and retry.
            assertTrue(toast("请安装相应控件后重试！"));
        }
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(Constant.memberId);
    }

    @Test
    public void forgottenPasswordResetBySmsCodeThenOnlyTheNewOneLogsIn() {
        ActivityController<LoginActivity> login = loginFromMeTab();
        login.get().findViewById(R.id.login_forgetpassword_tv).performClick();
        ActivityController<ForgetPasswordActivity> controller = open(login, ForgetPasswordActivity.class);
        ForgetPasswordActivity forget = controller.get();
        type(forget, R.id.forgetpassword_phonenumber_et, "13800000001");
        forget.findViewById(R.id.get_verification_code_btn).performClick();
        assertTrue(toast("验证码发送成功，请查收！"));
        // The code sent to this number is read back from the test server, so the test never
        // guesses it.
        String code = server.lastSmsCode("13800000001");
        // The wrong code is picked to differ from the real one: 000000, or 111111 when the real
        // code happens to be 000000.
        type(forget, R.id.forgetpassword_verification_code_et, "000000".equals(code) ? "111111" : "000000");
        type(forget, R.id.resetpassword_newpassword_et, "abcdef");
        forget.findViewById(R.id.forgetpassword_getback_btn).performClick();
        // The wrong code must be refused before the real one is tried with the same new password.
        assertTrue(toast("验证码错误"));
        type(forget, R.id.forgetpassword_verification_code_et, code);
        forget.findViewById(R.id.forgetpassword_getback_btn).performClick();
        assertTrue(started(forget));
        // The reset keeps its password under MEMBER_PASSWORD, in the same 32:64 hex format as the
        // login password.
        assertTrue(String.valueOf(SPUtils.get(forget, "MEMBER_PASSWORD")).matches("[0-9a-f]{32}:[0-9a-f]{64}"));
        LoginActivity again = open(controller, LoginActivity.class).get();
        submit(again, "13800000001", "123456");
        // After the reset the old password 123456 is refused, and only abcdef logs m1 in.
        assertTrue(toast("密码错误"));
        submit(again, "13800000001", "abcdef");
        assertTrue(started(again));
        assertEquals("m1", Constant.memberId);
    }
}
