package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lansalor.activity.MainActivity;
import com.lansalor.eventbus.MessageEventBus;
import com.ypy.eventbus.EventBus;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the job tests (artists, exhibitions, goods detail): screens opened as the system would. */
public abstract class Screens extends AppTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /** What the share stand-in answered through ShareSDKUtil (MessageEventBus). */
    protected final List<MessageEventBus> shares = new ArrayList<>();

    /** The main screen once the home tab has its answers (banners, then recommended goods). */
    protected MainActivity home() {
        MainActivity main = start(MainActivity.class, new Intent());
        if (!waitFor(() -> main.findViewById(R.id.homepage_ysj_fl) != null && !ShadowDialog.getLatestDialog().isShowing())) {
            throw new AssertionError("home did not load");
        }
        return main;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Starts the activity that the given one asked for, pausing the one below as the system does. */
    protected <T extends Activity> T open(Activity from, Class<T> type) {
        ActivityController<T> c = open(controller(from), type);
        opened.add(c);
        return c.get();
    }

    private ActivityController<?> controller(Activity a) {
        for (ActivityController<?> c : opened) {
            if (c.get() == a) {
                return c;
            }
        }
        throw new AssertionError(a + " was not opened here");
    }

    /** Comes back to a screen once the one above it has finished. */
    protected void back(Activity to) {
        for (ActivityController<?> c : opened) {
            if (c.get() == to) {
                c.resume();
            }
        }
    }

    /** Closes the top screen (as the back key would) and comes back to the one below. */
    protected void back(Activity top, Activity to) {
        for (ActivityController<?> c : opened) {
            if (c.get() == top) {
                c.pause().stop().destroy();
            }
        }
        opened.removeIf(c -> c.get() == top);
        back(to);
    }

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already paused or finished
            }
        }
        EventBus.getDefault().unregister(this);
    }

    /** The collect icon's picture (0 while it has none). */
    static int icon(ImageView v) {
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** Taps the collect icon: it turns to the given state, and so does the member m1's favourites list at the backend. */
    static void tapCollect(ImageView collect, String id, boolean collected) {
        collect.performClick();
        assertTrue(waitFor(() -> icon(collect) == (collected ? R.drawable.an_shoucang_n : R.drawable.an_shoucang)));
        assertEquals(collected, api("appCollect/list?MEMBER_ID=m1").contains("\"COLLECTION_ID\":\"" + id + "\""));
    }

    /** Taps the first link of the page the WebView shows whose href carries the given FLAG. */
    protected static void tapLink(android.view.View view, String flag) throws Exception {
        WebView web = (WebView) view;
        String page = shadowOf(web).getLastLoadedUrl();
        Matcher m = Pattern.compile("href=\"([^\"]*FLAG=" + flag + "[^\"]*)\"").matcher(new String(read(page), StandardCharsets.UTF_8));
        if (!m.find()) {
            throw new AssertionError("no FLAG=" + flag + " link on " + page);
        }
        String href = new URL(new URL(page), m.group(1).replace("&amp;", "&")).toString();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, href);
    }

    public void onEventMainThread(MessageEventBus e) {
        shares.add(e);
    }
}
