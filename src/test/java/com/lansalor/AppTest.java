package com.lansalor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.lansalor.activity.ArtDetailActivity;
import com.lansalor.activity.LoginActivity;
import com.lansalor.activity.MainActivity;
import com.lansalor.constant.Constant;
import com.lansalor.db.DbManager;
import com.lansalor.db.DbOpenHelper;
import com.lansalor.waterfall.XListView;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Runs the app against the backend replacement, reached through the proxy properties. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The backend's address as the app has it; the proxy properties lead it to the replacement. */
    static final String BASE = "http://203.0.113.10:8080/lansalor/";

    protected BackendServer server;

    /**
     * Each test starts as a new app process would: the backend, and a new event bus, profile cache and chat
     * session (screens of an earlier test in this JVM are never destroyed, so they would stay subscribed to
     * the bus and take this test's answers).
     */
    @Before
    public void freshStart() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        Constant.memberId = null;
        Constant.FRAGMENT_PAGE = null;
        Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field cache = DbManager.class.getDeclaredField("dbMgr");
        cache.setAccessible(true);
        cache.set(null, null);
        DbOpenHelper.getInstance(RuntimeEnvironment.getApplication()).closeDB();
        EMClient.getInstance().logout(true);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (answers come from background threads). */
    protected static boolean waitFor(Callable<Boolean> condition) {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
                Thread.sleep(25);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /** The intent with which the given activity asked for an activity of the given type (the next one it started). */
    private static Intent asked(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        return intent;
    }

    /** Starts the activity that the given one asked for, as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, asked(from, type)).setup().get();
    }

    /** Starts the activity that the given one asked for, pausing the given one under it as the system would. */
    protected static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> type) {
        Intent intent = asked(from.get(), type);
        from.pause();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Hands the result that 'to' finished with back to 'from', which asked for it, and resumes 'from'. */
    protected static void back(ActivityController<?> from, ActivityController<?> to) {
        Activity a = to.get();
        if (!a.isFinishing()) {
            throw new AssertionError(a.getClass().getSimpleName() + " did not finish");
        }
        to.pause();
        shadowOf(from.get()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        from.resume();
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the activity has asked for another one. */
    protected static boolean started(Activity a) {
        return waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    /** True once the home tab has all its answers (the recommended goods, asked for last, are listed). */
    protected static boolean homeLoaded(Activity main) {
        XListView list = (XListView) main.findViewById(R.id.homepage_lv);
        return list != null && list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
    }

    /**
     * Switches the main screen to the tab of the given button once the home tab has its answers: only the
     * shown tab takes answers, so one still on its way to the home tab would go to the new tab.
     */
    protected static void toTab(Activity main, int button) {
        assertTrue(waitFor(() -> homeLoaded(main)));
        main.findViewById(button).performClick();
    }

    /** List answers (JsonEventBus what 1) handed to the screens since listen. */
    protected int listAnswers;

    /** Registers the test on the event bus, beside the screens: it counts list answers (and, in Screens, keeps shares). */
    protected void listen() {
        com.ypy.eventbus.EventBus.getDefault().register(this);
    }

    public void onEventMainThread(com.lansalor.eventbus.JsonEventBus e) {
        if (e.getWhat() == 1) {
            listAnswers++;
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast says the given text. */
    protected static boolean toast(String text) {
        return waitFor(() -> text.equals(toast()));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types phone and password into the login screen and presses its login button. */
    protected static void submit(LoginActivity login, String phone, String password) {
        type(login, R.id.login_username_et, phone);
        type(login, R.id.login_password_et, password);
        login.findViewById(R.id.login_btn).performClick();
    }

    /**
     * Logs in with the seed password through the given login screen, which finishes and then goes as the
     * system would end it (it would take later answers); returns it, to follow the screen it started.
     */
    protected static LoginActivity loginThrough(ActivityController<LoginActivity> screen, String phone) {
        LoginActivity login = screen.get();
        submit(login, phone, "123456");
        assertTrue(waitFor(() -> Constant.memberId != null && login.isFinishing()));
        screen.pause().stop().destroy();
        return login;
    }

    /** Logs in through a login screen of its own; returns the main screen it opens. */
    protected static MainActivity login(String phone) {
        return follow(loginThrough(Robolectric.buildActivity(LoginActivity.class).setup(), phone), MainActivity.class);
    }

    /** The goods detail screen, as the app starts it for the given goods. */
    protected static ActivityController<ArtDetailActivity> goodsDetail(String goodsId, String artistId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtDetailActivity.class);
        intent.putExtra("GOODS_ID", goodsId);
        intent.putExtra("ARTIST_ID", artistId);
        return Robolectric.buildActivity(ArtDetailActivity.class, intent).setup();
    }

    /** The popup window shown last. */
    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Reads an address as the app would (the backend's through the proxy) and returns the body. */
    protected static byte[] read(String url) {
        try (InputStream in = new URL(url).openConnection().getInputStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Calls the backend (setting up or checking data) and returns the answer. */
    protected static String api(String pathAndQuery) {
        return new String(read(BASE + pathAndQuery), StandardCharsets.UTF_8);
    }

    /** The rows of a table of the backend replacement's store. */
    @SuppressWarnings("unchecked")
    protected List<Map<String, Object>> table(String name) throws Exception {
        Field store = BackendServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object s = store.get(server);
        Method t = s.getClass().getDeclaredMethod("t", String.class);
        t.setAccessible(true);
        synchronized (s) {
            return (List<Map<String, Object>>) t.invoke(s, name);
        }
    }

    /** The visible view tree with ids and texts. */
    public static String tree(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception e) {
                sb.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(tree(((ViewGroup) v).getChildAt(i), indent + "  "));
            }
        }
        return sb.toString();
    }
}
