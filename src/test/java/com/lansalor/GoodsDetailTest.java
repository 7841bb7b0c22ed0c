/*
 * Tests the goods detail screen opened from the home list. It checks the bars that the goods'
 * state shows, paging between goods, collecting and sharing, the page links to the zoom, scene and
 * chat screens, and the bargain form with its checks. goods() opens a home list entry and waits
 * for its price, so each test starts on loaded data. page() picks the WebView of the goods shown
 * now, because the pager can hold more than one built page.
 */
package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.chat.EMClient;
import com.lansalor.activity.ArtDetailActivity;
import com.lansalor.activity.ChangeBargainingActivity;
import com.lansalor.activity.ChatActivity;
import com.lansalor.activity.CustomViewActivity;
import com.lansalor.activity.LoginActivity;
import com.lansalor.activity.MainActivity;
import com.lansalor.activity.TransitionActivity;
import com.lansalor.constant.Constant;
import com.lansalor.view.CustomizeView;
import com.lansalor.waterfall.XListView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.Platform;

import org.junit.Test;

public class GoodsDetailTest extends Screens {

    /** Opens the recommended goods at the given place of the home list and waits for its details. */
    private ArtDetailActivity goods(MainActivity main, int place, String price) {
        XListView list = (XListView) main.findViewById(R.id.homepage_lv);
        // List positions count the headers first, so the goods at a given place sit at
        // getHeaderViewsCount() plus that place.
        list.performItemClick(null, list.getHeaderViewsCount() + place, 0);
        ArtDetailActivity d = open(main, ArtDetailActivity.class);
        // Waiting on the displayed price makes sure this goods' details, not an earlier or empty
        // map, are loaded.
        assertTrue(waitFor(() -> price.equals(d.getGoodsData().get("GOODS_DISPLAY_PRICE"))));
        return d;
    }

    private static boolean shown(ArtDetailActivity d, int id) {
        return d.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The page the WebView of the goods on the screen shows. */
    private static View page(ArtDetailActivity d) {
        ViewPager pager = (ViewPager) d.findViewById(R.id.artdetail_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View web = pager.getChildAt(i).findViewById(R.id.artdetail_webview);
            // Matches a page by the URL its WebView last loaded, which ends with the GOODS_ID the
            // screen reports as current.
            if (org.robolectric.Shadows.shadowOf((android.webkit.WebView) web).getLastLoadedUrl().endsWith("GOODS_ID=" + d.getGoodsId())) {
                return web;
            }
        }
        throw new AssertionError("no page for " + d.getGoodsId());
    }

    /**
     * Place 0 is g1 at 12000.00, a plain sale. The bottom bar and price button show, while the
     * bargain and sold buttons stay hidden.
     */
    @Test
    public void homeGoodsShowsThePriceBarPagesTheArtistsGoodsCollectsAndShares() throws Exception {
        Constant.memberId = "m1";
        ArtDetailActivity d = goods(home(), 0, "12000.00");
        assertEquals("g1", d.getGoodsId());
        assertTrue(shown(d, R.id.artdetail_bottom_ll));
        assertFalse(shown(d, R.id.artdetail_bargaining_btn));
        assertFalse(shown(d, R.id.artdetail_sole_btn));
        assertEquals("￥12000.00", text(d, R.id.artdetail_price_btn));

        ViewPager pager = (ViewPager) d.findViewById(R.id.artdetail_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Paging to the second of two pages switches the screen to g3, and the price button
        // follows with ￥3800.00.
        pager.setCurrentItem(1);
        assertTrue(waitFor(() -> "￥3800.00".equals(text(d, R.id.artdetail_price_btn))));
        assertEquals("g3", d.getGoodsId());

        ImageView collect = (ImageView) d.findViewById(R.id.artdetail_collection_iv);
        assertEquals(R.drawable.an_shoucang, icon(collect));
        // Collecting acts on g3, the goods now on screen, not on g1.
        tapCollect(collect, "g3", true);
        tapCollect(collect, "g3", false);

        listen();
        d.findViewById(R.id.artdetail_share_iv).performClick();
        assertTrue(waitFor(() -> !shares.isEmpty()));
        assertEquals(Platform.ACTION_SHARE, shares.get(0).getMessage().arg1);
    }

    @Test
    public void theGoodsPageOpensZoomSceneAndAChatThatGetsTheGoodsLink() throws Exception {
        MainActivity main = home();
        // Logs in through the Me tab. The app then starts a new MainActivity whose home must load
        // before any goods can be opened.
        main.findViewById(R.id.main_personal_rbtn).performClick();
        LoginActivity login = open(main, LoginActivity.class);
        submit(login, "13800000001", "123456");
        assertTrue(waitFor(() -> "m1".equals(Constant.memberId) && login.isFinishing()));
        MainActivity again = open(login, MainActivity.class);
        assertTrue(waitFor(() -> again.findViewById(R.id.homepage_ysj_fl) != null && homeLoaded(again)));
        ArtDetailActivity d = goods(again, 0, "12000.00");

        // Link arguments 2, 3 and 4 in g1's page open the zoom view, the scene screen and the
        // chat.
        tapLink(page(d), "2");
        CustomViewActivity zoom = open(d, CustomViewActivity.class);
        CustomizeView image = (CustomizeView) zoom.findViewById(R.id.artdetail_custom_view);
        // CustomizeView keeps its image in a private field, read by reflection to see that the
        // picture has arrived.
        Field bitmap = CustomizeView.class.getDeclaredField("bitmap");
        bitmap.setAccessible(true);
        assertTrue(waitFor(() -> bitmap.get(image) != null));

        tapLink(page(d), "3");
        TransitionActivity scene = open(d, TransitionActivity.class);
        // The scene screen gets g1's cover as a full URL under BASE.
        assertEquals(BASE + "img/goods/g1.png", scene.getIntent().getStringExtra("GOODS_COVER"));
        ImageView cover = (ImageView) scene.findViewById(R.id.transition_img_show);
        assertTrue(waitFor(() -> cover.getDrawable() instanceof BitmapDrawable));

        tapLink(page(d), "4");
        ChatActivity chat = open(d, ChatActivity.class);
        assertEquals("m2", chat.getToChatUsername());
        // The chat with seller m2 must end with the goods' share link, sent as the last message.
        String last = EMClient.getInstance().chatManager().getConversation("m2").getLastMessage().getBody().getMessage();
        assertTrue(last, last.endsWith("appGoods/sharePage?GOODS_ID=g1"));
    }

    @Test
    public void bargainGoodsSendsTheExpectedPriceAndSoldGoodsShowOnlyTheSoldBar() throws Exception {
        Constant.memberId = "m1";
        // Place 1 is g2 at 8800.00, a bargain goods. The bottom bar is hidden and the bargain and
        // private letter buttons show.
        ArtDetailActivity d = goods(home(), 1, "8800.00");
        assertEquals("g2", d.getGoodsId());
        assertFalse(shown(d, R.id.artdetail_bottom_ll));
        assertTrue(shown(d, R.id.artdetail_bargaining_btn));
        assertTrue(shown(d, R.id.artdetail_private_letter_btn));

        d.findViewById(R.id.artdetail_bargaining_btn).performClick();
        ChangeBargainingActivity b = open(d, ChangeBargainingActivity.class);
        b.findViewById(R.id.bargain_submit_btn).performClick();
        assertEquals("期望价格不能为空！", toast());
        // An expected price of 0 is refused like an empty one, and the form stays open. Then 8000
        // with a remark is sent and closes the form.
        type(b, R.id.bargain_expect_et, "0");
        b.findViewById(R.id.bargain_submit_btn).performClick();
        assertTrue(toast("请输入您的出价"));
        assertFalse(b.isFinishing());
        type(b, R.id.bargain_expect_et, "8000");
        type(b, R.id.bargain_remaks_et, "可否包邮？");
        b.findViewById(R.id.bargain_submit_btn).performClick();
        assertTrue(toast("议价提交成功！"));
        assertTrue(b.isFinishing());
        List<Map<String, Object>> bargains = table("bargain");
        assertEquals(1, bargains.size());
        // The stored bargain's four fields are joined by spaces so that goods, member, price and
        // remark are compared in one assertion.
        assertEquals("g2 m1 8000 可否包邮？", bargains.get(0).get("GOODS_ID") + " " + bargains.get(0).get("MEMBER_ID") + " "
                + bargains.get(0).get("USER_PRICE") + " " + bargains.get(0).get("REMARK"));

        // Back on the detail, page 1 holds g6, a sold goods. It shows only the sold bar and its
        // own private letter button.
        back(d);
        ViewPager pager = (ViewPager) d.findViewById(R.id.artdetail_viewpager);
        pager.setCurrentItem(1);
        assertTrue(waitFor(() -> "g6".equals(d.getGoodsData().get("GOODS_ID"))));
        assertTrue(shown(d, R.id.artdetail_sole_btn));
        assertTrue(shown(d, R.id.artdetail_private_letter_btn3));
        assertFalse(shown(d, R.id.artdetail_bargaining_btn));
        assertFalse(shown(d, R.id.artdetail_bottom_ll));
    }
}
