/*
 * Drives the artists screens through their activities, from the home screen's artists entry to the
 * A-to-Z list, an artist's detail and the goods it links to. The helpers artists() and detail()
 * open a screen and wait until its data has arrived, so the tests only assert on loaded views. The
 * first test runs as member m1 through collecting, sharing, opening goods and uncollecting, and
 * its second opening of the detail relies on the collect made in the first. The other two check
 * the prompts shown without a login and the list left empty when offline.
 */
package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansalor.activity.ArtDetailActivity;
import com.lansalor.activity.ArtistsActivity;
import com.lansalor.activity.ArtistsOrBrandDetailActivity;
import com.lansalor.activity.MainActivity;
import com.lansalor.constant.Constant;

import cn.sharesdk.framework.Platform;

import org.junit.Test;

public class ArtistsTest extends Screens {

    /**
     * Clicks the home screen's artists entry and returns the list screen only once it has an
     * adapter and at least one laid-out row, so callers can read rows by child index.
     */
    private ArtistsActivity artists() {
        MainActivity main = home();
        main.findViewById(R.id.homepage_ysj_fl).performClick();
        ArtistsActivity artists = open(main, ArtistsActivity.class);
        ListView list = (ListView) artists.findViewById(R.id.artists_lv);
        // Until the artist data arrives the adapter can be null and getChildAt returns null, so
        // every row lookup below depends on this wait.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0));
        return artists;
    }

    /** Taps the artist at the given row and waits for the detail's answer (the collect icon replaces the placeholder). */
    private ArtistsOrBrandDetailActivity detail(ArtistsActivity artists, int row) {
        ListView list = (ListView) artists.findViewById(R.id.artists_lv);
        // The row index is passed as both position and id, and getChildAt(row) stands for that
        // position because the two-row list is not scrolled.
        list.performItemClick(list.getChildAt(row), row, row);
        ArtistsOrBrandDetailActivity d = open(artists, ArtistsOrBrandDetailActivity.class);
        ImageView collect = (ImageView) d.findViewById(R.id.artistsdetail_collection_iv);
        assertTrue(waitFor(() -> icon(collect) != R.drawable.ph_icon));
        return d;
    }

    @Test
    public void homeListsArtistsAtoZAndTheDetailCollectsSharesAndListsGoods() throws Exception {
        // With a member id set, the collect and share taps act instead of showing the login toasts
        // that withoutLoginCollectAndShareAskForLogin checks.
        Constant.memberId = "m1";
        ArtistsActivity artists = artists();
        ListView list = (ListView) artists.findViewById(R.id.artists_lv);
        // Each row shows its index letter before the name, so D above L shows the A-to-Z order.
        assertEquals(2, list.getChildCount());
        TextView header0 = (TextView) list.getChildAt(0).findViewById(R.id.artists_item_catalog_tv);
        TextView name0 = (TextView) list.getChildAt(0).findViewById(R.id.artists_item_name_tv);
        TextView header1 = (TextView) list.getChildAt(1).findViewById(R.id.artists_item_catalog_tv);
        TextView name1 = (TextView) list.getChildAt(1).findViewById(R.id.artists_item_name_tv);
        assertEquals("D 马克·杜布瓦", header0.getText() + " " + name0.getText());
        assertEquals("L 林青", header1.getText() + " " + name1.getText());

        // Row 1 is 林青, the artist whose id the collect is expected to carry as a1.
        ArtistsOrBrandDetailActivity d = detail(artists, 1);
        ImageView collect = (ImageView) d.findViewById(R.id.artistsdetail_collection_iv);
        // an_shoucang is the icon before collecting; after the collect, reopening shows
        // an_shoucang_n.
        assertEquals(R.drawable.an_shoucang, icon(collect));
        tapCollect(collect, "a1", true);

        // listen() comes before the share tap so that shares is ready to receive what the tap
        // produces.
        listen();
        d.findViewById(R.id.artistsdetail_share_iv).performClick();
        assertTrue(waitFor(() -> !shares.isEmpty()));
        assertEquals(0, shares.get(0).getMessage().what);
        assertEquals(Platform.ACTION_SHARE, shares.get(0).getMessage().arg1);

        WebView web = (WebView) d.findViewById(R.id.artistsdetail_webview);
        // The detail page's link "0" must open ArtDetailActivity for goods g1 with the artist's id
        // a1 as an extra.
        tapLink(web, "0");
        Intent goods = nextStarted();
        assertEquals(ArtDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("a1", goods.getStringExtra("ARTIST_ID"));
        assertEquals("g1", goods.getStringExtra("GOODS_ID"));
        back(d, artists);

        // opened again, the artist shows as collected and a tap takes the collect back
        ArtistsOrBrandDetailActivity again = detail(artists, 1);
        ImageView collect2 = (ImageView) again.findViewById(R.id.artistsdetail_collection_iv);
        assertEquals(R.drawable.an_shoucang_n, icon(collect2));
        // Passing false makes the tap take the collect back, so the artist ends up uncollected
        // again.
        tapCollect(collect2, "a1", false);
    }

    @Test
    public void withoutLoginCollectAndShareAskForLogin() {
        // This test sets no member id, so both taps stop at a toast.
        ArtistsOrBrandDetailActivity d = detail(artists(), 0);
        d.findViewById(R.id.artistsdetail_collection_iv).performClick();
        assertEquals("当前未登录账户，请登录后再进行收藏！", toast());
        d.findViewById(R.id.artistsdetail_share_iv).performClick();
        assertEquals("当前未登录账户，请登录后再进行分享！", toast());
    }

    @Test
    public void offlineTheLetterBarLeavesTheEmptyListOpen() {
        MainActivity main = home();
        main.findViewById(R.id.homepage_ysj_fl).performClick();
        // The network is removed after the click but before the artists screen is built, so its
        // load finds no active network and shows the offline toast.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ArtistsActivity artists = open(main, ArtistsActivity.class);
        assertEquals("当前无网络，请到设置中查看！", toast());
        // A down touch on the letter bar at (1, 1) must leave the empty list alone: its adapter
        // stays null.
        artists.findViewById(R.id.artists_sidebar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNull(((ListView) artists.findViewById(R.id.artists_lv)).getAdapter());
    }
}
