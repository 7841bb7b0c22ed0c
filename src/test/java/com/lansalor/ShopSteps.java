package com.lansalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A tall screen, so that whole lists are laid out. */
@Config(qualifiers = "w360dp-h2000dp")
/** Steps shared by the shop tests (cart, orders, addresses, favourites): not a test itself. */
public abstract class ShopSteps extends AppTest {

    /**
     * A fresh default event bus for each test: screens of earlier tests in this JVM are never destroyed, so they
     * would stay subscribed, and the bus would keep posting to an earlier test's main looper.
     */
    @Before
    public void freshEventBus() throws Exception {
        java.lang.reflect.Field f = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Calls the backend directly (setting up or checking data), returns the body. */
    protected String api(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/lansalor/" + pathAndQuery)
                    .openConnection(Proxy.NO_PROXY);
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
                return b.toString("UTF-8");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts the activity that the given one asked for, after pausing the given one as the system would. */
    protected static <T extends Activity> ActivityController<T> next(ActivityController<?> from, Class<T> type) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        from.pause();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Hands the result that 'to' finished with back to 'from' and resumes it. */
    protected static void back(ActivityController<?> from, Intent request, ActivityController<?> to) {
        Activity a = to.get();
        if (!a.isFinishing()) throw new AssertionError(a.getClass().getSimpleName() + " did not finish");
        to.pause();
        shadowOf(from.get()).receiveResult(request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        from.resume();
    }

    /** The visible views under root whose text is exactly the given one. */
    protected static List<View> withText(View root, String text) {
        List<View> l = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return l;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) l.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) l.addAll(withText(((ViewGroup) root).getChildAt(i), text));
        return l;
    }

    /** The first visible view with that text, or null. */
    protected static View find(View root, String text) {
        List<View> l = withText(root, text);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The list row (direct child of the list) that holds the given view. */
    protected static View rowOf(View v, ViewGroup list) {
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
