/*
 * Tests registration, reached through LoginTest.loginFromMeTab and the login screen's register
 * button. The first test requests an SMS code and reads it back from the test server, then views
 * the agreement, accepts the terms and registers. It ends on MainActivity's home tab with the
 * member logged in, a stored password digest and the default avatar, then logs in again with the
 * new credentials. The second test walks through the refusals in turn: phone format, an
 * already-registered phone, unchecked terms, mismatched passwords and a wrong code.
 */
package com.lansalor;

import static com.lansalor.LoginTest.loginFromMeTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentTabHost;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lansalor.activity.LoginActivity;
import com.lansalor.activity.MainActivity;
import com.lansalor.activity.RegistActivity;
import com.lansalor.activity.RegisterAgreementActivity;
import com.lansalor.constant.Constant;
import com.lansalor.tools.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RegisterTest extends AppTest {

    private static ActivityController<RegistActivity> registFromLogin() {
        ActivityController<LoginActivity> login = loginFromMeTab();
        login.get().findViewById(R.id.login_register_btn).performClick();
        return open(login, RegistActivity.class);
    }

    /**
     * Overwrites the code, password and confirmation fields; the phone is typed separately so
     * tests can change it alone.
     */
    private static void fill(RegistActivity regist, String code, String password, String confirm) {
        type(regist, R.id.regist_et_yz, code);
        type(regist, R.id.regist_et_mima, password);
        type(regist, R.id.regist_et_confirm_mima, confirm);
    }

    @Test
    public void registerWithSmsCodeAndTermsLandsLoggedInOnHomeThenTheNewMemberLogsIn() {
        ActivityController<RegistActivity> controller = registFromLogin();
        RegistActivity regist = controller.get();
        // An unregistered number; the second test shows that 13800000001 is already taken.
        type(regist, R.id.regist_et_tel, "13900000009");
        regist.findViewById(R.id.regist_get_yz).performClick();
        assertTrue(toast("验证码发送成功"));
        String code = server.lastSmsCode("13900000009");
        // The server must have recorded a code for this number.
        assertNotNull(code);

        regist.findViewById(R.id.register_tv_agreement).performClick();
        RegisterAgreementActivity terms = open(controller, RegisterAgreementActivity.class).get();
        assertEquals("注册协议", text(terms, R.id.name_title));
        // Only the end of the loaded URL is checked, the backend's agreement page path.
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.register_wb)).getLastLoadedUrl().endsWith("/lansalor/appprotocol.html"));
        terms.findViewById(R.id.reg_agreement_img_back).performClick();
        assertTrue(terms.isFinishing());
        // Robolectric does not move the registration screen through its lifecycle when the terms
        // screen finishes, so resume() is called by hand.
        controller.resume();

        ((CheckBox) regist.findViewById(R.id.register_cb)).setChecked(true);
        // 18 characters, the most that both screens take
        fill(regist, code, "abc123abc123abc123", "abc123abc123abc123");
        // Registration starts MainActivity directly, without going back through the login screen.
        regist.findViewById(R.id.regist_btn).performClick();
        assertTrue(started(regist));
        MainActivity main = open(controller, MainActivity.class).get();
        assertEquals(Constant.HOME, ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        // The backend assigns the new id, so it is only checked to be set and then compared after
        // the next login.
        String id = Constant.memberId;
        assertNotNull(id);
        assertEquals("13900000009", SPUtils.get(main, "MEMBER_ACCOUNT"));
        assertTrue(String.valueOf(SPUtils.get(main, "LOGIN_PASSWORD")).matches("[0-9a-f]{32}:[0-9a-f]{64}"));
        toTab(main, R.id.main_personal_rbtn);
        assertTrue(waitFor(() -> main.findViewById(R.id.personset_userimage) != null));
        ImageView avatar = (ImageView) main.findViewById(R.id.personset_userimage);
        // A new member with no picture shows the bundled moren_touxiang_1 drawable.
        assertEquals(R.drawable.moren_touxiang_1, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        // Clearing the static id logs the member out for the test, so the login below must set it
        // again.
        Constant.memberId = null;
        // Built directly rather than through the Me tab; a successful login must still start the
        // next screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, "13900000009", "abc123abc123abc123");
        assertTrue(started(login));
        assertEquals(id, Constant.memberId);
    }

    @Test
    public void registerChecksTermsPasswordsPhoneAndTheBackendsCode() {
        RegistActivity regist = registFromLogin().get();
        // Seven digits fail the phone format check.
        type(regist, R.id.regist_et_tel, "1390000");
        regist.findViewById(R.id.regist_get_yz).performClick();
        assertTrue(toast("手机号格式不对"));
        type(regist, R.id.regist_et_tel, "13800000001");
        regist.findViewById(R.id.regist_get_yz).performClick();
        // The code request refuses the number of an existing member.
        assertTrue(toast("该手机号已注册"));

        type(regist, R.id.regist_et_tel, "13900000008");
        // Code 123456 was never requested for this number, and the terms are still unchecked, so
        // the terms message comes first.
        fill(regist, "123456", "abc123", "abc123");
        regist.findViewById(R.id.regist_btn).performClick();
        assertTrue(toast("是否已阅读协议"));
        ((CheckBox) regist.findViewById(R.id.register_cb)).setChecked(true);
        // abc124 differs from abc123 only in the last character.
        fill(regist, "123456", "abc123", "abc124");
        regist.findViewById(R.id.regist_btn).performClick();
        assertTrue(toast("密码输入不一致"));
        fill(regist, "123456", "abc123", "abc123");
        regist.findViewById(R.id.regist_btn).performClick();
        // With the terms accepted and the passwords equal, only the code is left, and the backend
        // refuses it.
        assertTrue(toast("验证码错误"));
        assertNull(shadowOf(regist).peekNextStartedActivity());
        assertNull(Constant.memberId);
    }
}
