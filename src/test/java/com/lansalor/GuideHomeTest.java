/*
 * Tests the first screens. The guide pager's Skip opens the main screen on its home tab, and the
 * home feed shows banners, events, a topic, an exhibit and recommended goods, each of which opens
 * a screen. Clicks are checked through the intent the activity started, read from its Robolectric
 * shadow. Pages of the banner and event pagers are built on demand through their adapters. The
 * last test logs in and has another account send a chat message, to check the unread icon on the
 * home screen.
 */
package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lansalor.activity.ActivitiesDetailActivity;
import com.lansalor.activity.ArtDetailActivity;
import com.lansalor.activity.ArtistsOrBrandDetailActivity;
import com.lansalor.activity.ChatListActivity;
import com.lansalor.activity.HomepageViewPagerHtmlActivity;
import com.lansalor.activity.LeadActivity;
import com.lansalor.activity.LoginActivity;
import com.lansalor.activity.MainActivity;
import com.lansalor.activity.SGDetailActivity;
import com.lansalor.activity.ShowDetailActivity;
import com.lansalor.constant.Constant;
import com.lansalor.waterfall.XListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class GuideHomeTest extends AppTest {

    /** The guide's Skip opens the main screen, whose home list has loaded its recommendations. */
    private MainActivity skipToHome() {
        LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        ViewPager pager = (ViewPager) lead.findViewById(R.id.viewpager);
        // The adapter may not be set right after setup(), so it is awaited before the four pages
        // are counted.
        assertTrue(waitFor(() -> pager.getAdapter() != null));
        assertEquals(4, pager.getAdapter().getCount());
        lead.findViewById(R.id.lead_tiao_btn).performClick();
        assertTrue(lead.isFinishing());
        return loaded(follow(lead, MainActivity.class));
    }

    private static MainActivity loaded(MainActivity main) {
        // The main screen must open on the home tab. homeLoaded() is awaited because the feed
        // arrives after the screen is up.
        assertEquals(Constant.HOME, ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        assertTrue(waitFor(() -> homeLoaded(main)));
        return main;
    }

    @Test
    public void skipOpensHomeFeedWithBannersEventsExhibitAndRecommendedGoods() {
        MainActivity main = skipToHome();
        assertEquals(5, ((ViewPager) main.findViewById(R.id.homepage_viewpager)).getAdapter().getCount());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.homepage_sg_viewpager)).getAdapter().getCount());
        assertEquals("山水新境 林青个展", text(main, R.id.homepage_show_title_tv));
        assertEquals("北京", text(main, R.id.homepage_show_city_tv));
        // four recommended goods, two to a row
        XListView list = (XListView) main.findViewById(R.id.homepage_lv);
        // The adapter count includes header and footer views, which are subtracted to count only
        // the goods rows.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        ViewGroup row = (ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The row's text, as tree() renders it, doubles as the failure message so that a mismatch
        // shows what the row held.
        String shown = tree(row, "");
        assertTrue(shown, shown.contains("山水之间") && shown.contains("蓝色港湾") && shown.contains("12000.00"));
        // The row's second cell is g2, whose intent carries both the goods id and its artist a2.
        row.getChildAt(1).performClick();
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(ArtDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g2", goods.getStringExtra("GOODS_ID"));
        assertEquals("a2", goods.getStringExtra("ARTIST_ID"));

        // not logged in: the message icon only asks for a login
        main.findViewById(R.id.homepage_message_iv).performClick();
        assertEquals("请登录后查看聊天！", toast());
        // getNextStartedActivity() gives null when nothing was started, so the tap must have
        // started no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Clicks banner page i as the pager would build it, and returns what it started. */
    private static Intent clickBanner(MainActivity main, int i) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.homepage_viewpager);
        // instantiateItem on a throwaway FrameLayout builds page i as the pager would, whatever
        // pages the pager has laid out.
        View page = (View) pager.getAdapter().instantiateItem(new FrameLayout(main), i);
        page.findViewById(R.id.guide_iv).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertOpens(Intent intent, Class<?> screen, String extra, String value) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
    }

    @Test
    public void aFifthGuidePictureGivesTheGuideAFifthPage() throws Exception {
        // Adds a guide picture row of type 0 before the guide opens, which raises the page count
        // from four to five. The row is copied into a HashMap because Map.of gives an immutable
        // map.
        table("scene").add(new HashMap<>(Map.of("SCENE_URL", "img/scene/lead1.png", "SCENE_TYPE", "0", "SCENE_HEIGHT", "1280")));
        LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        ViewPager pager = (ViewPager) lead.findViewById(R.id.viewpager);
        assertTrue(waitFor(() -> pager.getAdapter() != null));
        assertEquals(5, pager.getAdapter().getCount());
    }

    @Test
    public void bannersEventsTopicsAndExhibitOpenTheirScreens() throws Exception {
        // Before home loads, the first event is set to end 30 × 86400000 ms, that is 30 days, from
        // now. Its countdown is then 720 hours less the moments that pass, shown as 719：.
        table("event").get(0).put("EVENT_END_TIME", String.valueOf(System.currentTimeMillis() + 30 * 86400000L));
        MainActivity main = skipToHome();
        // Banners 0 to 4 open goods g1, artist a2, exhibit e1, an HTML page and event ev1, each
        // with its id in the intent.
        Intent goods = clickBanner(main, 0);
        assertOpens(goods, ArtDetailActivity.class, "GOODS_ID", "g1");
        assertEquals("a1", goods.getStringExtra("ARTIST_ID"));
        assertOpens(clickBanner(main, 1), ArtistsOrBrandDetailActivity.class, "ARTIST_ID", "a2");
        Intent show = clickBanner(main, 2);
        assertOpens(show, ShowDetailActivity.class, "EXHIBIT_ID", "e1");
        assertOpens(clickBanner(main, 3), HomepageViewPagerHtmlActivity.class, "HTML_ID", "apphtml/spring.html");
        assertOpens(clickBanner(main, 4), SGDetailActivity.class, "EVENT_ID", "ev1");

        ViewPager events = (ViewPager) main.findViewById(R.id.homepage_sg_viewpager);
        View event = (View) events.getAdapter().instantiateItem(new FrameLayout(main), 1);
        event.findViewById(R.id.homepage_sg_ll).performClick();
        assertOpens(shadowOf(main).getNextStartedActivity(), SGDetailActivity.class, "EVENT_ID", "ev2");
        // the sale that ends in 30 days counts down its hours
        View sale = (View) events.getAdapter().instantiateItem(new FrameLayout(main), 0);
        assertTrue(waitFor(() -> ((TextView) sale.findViewById(R.id.homepage_sg_time_tv)).getText().toString().startsWith("719：")));

        main.findViewById(R.id.homepage_activities_iv2).performClick();
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertOpens(topic, ActivitiesDetailActivity.class, "TOPIC_URL", "apphtml/topic2.html");
        // The topic intent is replayed into a real ActivitiesDetailActivity to check that the
        // relative TOPIC_URL is loaded under BASE.
        ActivitiesDetailActivity page = Robolectric.buildActivity(ActivitiesDetailActivity.class, topic).setup().get();
        assertEquals(BASE + "apphtml/topic2.html", shadowOf((WebView) page.findViewById(R.id.webdetail_wv)).getLastLoadedUrl());

        main.findViewById(R.id.homepage_show_iv).performClick();
        assertOpens(shadowOf(main).getNextStartedActivity(), ShowDetailActivity.class, "EXHIBIT_ID", "e1");

        // the exhibit banner's screen loads that exhibit's page
        ShowDetailActivity detail = Robolectric.buildActivity(ShowDetailActivity.class, show).setup().get();
        String url = shadowOf((WebView) detail.findViewById(R.id.showdetail_webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("appExhibit/getDetail?EXHIBIT_ID=e1"));
    }

    @Test
    public void loggedInMessageIconFollowsUnreadChatsAndOpensTheList() {
        // logs in as the Me tab's login screen does, which then closes
        LoginActivity login = loginThrough(Robolectric.buildActivity(LoginActivity.class).setup(), "13800000001");
        assertEquals("m1", Constant.memberId);
        // Unread chats are marked read so that the icon starts as the plain an_xiaoxi.
        for (EMConversation c : EMClient.getInstance().chatManager().getAllConversations().values()) {
            c.markAllMessagesAsRead();
        }
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
        MainActivity main = loaded(controller.get());
        ImageView icon = (ImageView) main.findViewById(R.id.homepage_message_iv);
        assertEquals(R.drawable.an_xiaoxi, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // a seller writes to this member; back on the home screen the icon shows it
        EMClient.getInstance().login("m2", "", new NoCallBack());
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("在的", "m1"));
        EMClient.getInstance().login("m1", "", new NoCallBack());
        // The icon is expected to change after this pause and resume, not on the message alone.
        controller.pause().resume();
        assertEquals(R.drawable.an_xiaoxi_n, shadowOf(icon.getDrawable()).getCreatedFromResId());

        icon.performClick();
        assertEquals(ChatListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Empty callback for the chat logins. The test does not wait on their outcome.
     */
    private static class NoCallBack implements com.hyphenate.EMCallBack {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String error) {
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    }
}
