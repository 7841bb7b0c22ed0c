package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.lansalor.activity.ForgetPasswordActivity;
import com.lansalor.activity.LoginActivity;
import com.lansalor.activity.MainActivity;
import com.lansalor.constant.Constant;
import com.lansalor.db.DbManager;
import com.lansalor.db.DbOpenHelper;
import com.lansalor.tools.SPUtils;
import com.lansalor.waterfall.XListView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * Screens of an earlier test stay registered on the shared event bus, and the profile cache and chat
     * login are kept in static singletons: each test starts with a new bus, cache and chat session.
     */
    @Before
    public void freshBus() throws Exception {
        newBus();
    }

    static void newBus() throws Exception {
        Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field cache = DbManager.class.getDeclaredField("dbMgr");
        cache.setAccessible(true);
        cache.set(null, null);
        DbOpenHelper.getInstance(RuntimeEnvironment.getApplication()).closeDB();
        EMClient.getInstance().logout(true);
    }

    /** The app's start with the home page loaded; the Me tab asks for the login screen, which covers Main. */
    static ActivityController<LoginActivity> loginFromMeTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        XListView home = (XListView) main.get().findViewById(R.id.homepage_lv);
        assertTrue(waitFor(() -> home.getAdapter() != null
                && home.getAdapter().getCount() > home.getHeaderViewsCount() + home.getFooterViewsCount()));
        main.get().findViewById(R.id.main_personal_rbtn).performClick();
        return open(main, LoginActivity.class);
    }

    /** Starts the activity the given one asked for; the given one is paused under it, as the system does. */
    static <T extends Activity> ActivityController<T> open(ActivityController<? extends Activity> from, Class<T> type) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        from.pause();
        return Robolectric.buildActivity(type, intent).setup();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void submit(LoginActivity login, String phone, String password) {
        type(login, R.id.login_username_et, phone);
        type(login, R.id.login_password_et, password);
        login.findViewById(R.id.login_btn).performClick();
    }

    static boolean started(Activity a) {
        return waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    static boolean toast(String text) {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginFromMeTabStoresMemberCachesProfileLogsIntoChatAndReturnsHome() {
        ActivityController<LoginActivity> controller = loginFromMeTab();
        LoginActivity login = controller.get();
        submit(login, "13800000001", "123456");
        assertTrue(started(login));
        MainActivity main = open(controller, MainActivity.class).get();
        assertEquals(Constant.HOME, ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        assertTrue(login.isFinishing());
        assertEquals("m1", Constant.memberId);
        assertEquals("13800000001", SPUtils.get(login, "MEMBER_ACCOUNT"));
        assertEquals("123456", SPUtils.get(login, "LOGIN_PASSWORD"));
        assertEquals("COMMEN_LOGIN", SPUtils.get(login, "LOGIN_TYPE"));
        assertEquals("m1", EMClient.getInstance().getCurrentUser());
        assertTrue(waitFor(() -> DbManager.getInstance().isExist("m1")));
        assertEquals("http://203.0.113.10:8080/lansalor/img/member/m1.png", DbManager.getInstance().getUserInfoToDb("m1").getAvatar());
        assertEquals(SPUtils.get(login, "MEMBER_NICKNAME"), DbManager.getInstance().getUserInfoToDb("m1").getNick());
    }

    @Test
    public void wrongPasswordShowsBackendErrorAndShortPasswordTheAppsOwn() {
        LoginActivity login = loginFromMeTab().get();
        submit(login, "13800000001", "654321");
        assertTrue(toast("密码错误"));
        submit(login, "13800000001", "12345");
        assertEquals("密码长度不能小于6位！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(Constant.memberId);
    }

    @Test
    public void thirdPartyLoginCancelledShowsTheAppsMessage() {
        LoginActivity login = loginFromMeTab().get();
        for (int id : new int[] {R.id.login_wechat_ibtn, R.id.login_qq_ibtn, R.id.login_weibo_ibtn}) {
            ShadowToast.reset();
            login.findViewById(id).performClick();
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
        String code = server.lastSmsCode("13800000001");
        type(forget, R.id.forgetpassword_verification_code_et, "000000".equals(code) ? "111111" : "000000");
        type(forget, R.id.resetpassword_newpassword_et, "abcdef");
        forget.findViewById(R.id.forgetpassword_getback_btn).performClick();
        assertTrue(toast("验证码错误"));
        type(forget, R.id.forgetpassword_verification_code_et, code);
        forget.findViewById(R.id.forgetpassword_getback_btn).performClick();
        assertTrue(started(forget));
        LoginActivity again = open(controller, LoginActivity.class).get();
        submit(again, "13800000001", "123456");
        assertTrue(toast("密码错误"));
        submit(again, "13800000001", "abcdef");
        assertTrue(started(again));
        assertEquals("m1", Constant.memberId);
    }
}
