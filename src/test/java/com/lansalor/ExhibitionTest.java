/*
 * Tests the exhibit list reached from the home screen and the exhibit detail it opens. The tests
 * check the titles under each tab and city, that a city answer arriving after its fragment was
 * replaced shows no popup, and that the detail collects, shares and opens linked goods. Each test
 * starts from shows(). After every tab or city change, titles() is the point where the test syncs,
 * because it returns only once the list's first title matches the expected one.
 */
package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lansalor.activity.ArtDetailActivity;
import com.lansalor.activity.MainActivity;
import com.lansalor.activity.ShowAndSpaceActivity;
import com.lansalor.activity.ShowDetailActivity;
import com.lansalor.constant.Constant;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;

import org.junit.Test;

public class ExhibitionTest extends Screens {

    private ShowAndSpaceActivity shows() {
        // Reaches the exhibit screen through the home screen's exhibit frame, as a user would.
        MainActivity main = home();
        main.findViewById(R.id.homepage_show_next_fl).performClick();
        return open(main, ShowAndSpaceActivity.class);
    }

    /** Titles of the exhibit list once the fragment that the tab started has its answer. */
    private static List<String> titles(ShowAndSpaceActivity a, String first) {
        List<String> l = new ArrayList<>();
        assertTrue(waitFor(() -> {
            ListView lv = (ListView) a.findViewById(R.id.fragment_display_lv);
            // A missing list, a missing adapter or an empty adapter means the fragment has no
            // answer yet, so this check returns false.
            if (lv == null || lv.getAdapter() == null || lv.getAdapter().getCount() == 0) {
                return false;
            }
            // Cleared on each check, so the returned list holds only the titles of the last check.
            l.clear();
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                // Rows are built from the adapter with no convert view, not taken from the list's
                // children, so rows below the screen are read too.
                View row = lv.getAdapter().getView(i, null, lv);
                l.add(((TextView) row.findViewById(R.id.fragment_display_item_tv1)).getText().toString());
            }
            // Matching the first title keeps a list left over from the previous tab or city from
            // passing. For example, after picking 上海 the old first title 山水新境 林青个展 fails until the
            // list is rebuilt.
            return l.get(0).equals(first);
        }));
        return l;
    }

    @Test
    public void homeOpensExhibitsOnNowByCityAndTheDetailCollectsShares() throws Exception {
        // Sets the member id up front, so the collect taps on the detail screen run as member m1.
        Constant.memberId = "m1";
        ShowAndSpaceActivity shows = shows();
        assertEquals(List.of("山水新境 林青个展", "木与光——杭州木言原创家居设..."), titles(shows, "山水新境 林青个展"));
        // the top Shows tab makes the list anew; its city popup works as the first one's
        shows.findViewById(R.id.show_and_space_top_rb_show).performClick();
        titles(shows, "山水新境 林青个展");

        // The popup holds two cities. Picking the second, 上海, closes it, relabels the spinner and
        // leaves one exhibit in the list.
        shows.findViewById(R.id.fragment_show_spinner).performClick();
        assertTrue(waitFor(() -> popup() != null));
        PopupWindow popup = popup();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.popu_goods_list_choice_gv);
        assertEquals(2, grid.getAdapter().getCount());
        View shanghai = grid.getAdapter().getView(1, null, grid);
        assertEquals("上海", ((TextView) shanghai.findViewById(R.id.popu_goods_list_choice_item_tv)).getText());
        shanghai.findViewById(R.id.popu_goods_list_choice_item_tv).performClick();
        assertFalse(popup.isShowing());
        assertEquals("上海", ((TextView) shows.findViewById(R.id.fragment_show_spinner)).getText());
        assertEquals(List.of("木与光——杭州木言原创家居设..."), titles(shows, "木与光——杭州木言原创家居设..."));

        ListView lv = (ListView) shows.findViewById(R.id.fragment_display_lv);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        ShowDetailActivity d = open(shows, ShowDetailActivity.class);
        ImageView collect = (ImageView) d.findViewById(R.id.showdetail_collection_iv);
        // Once the detail has loaded, the collect icon shows an_shoucang. The two taps then
        // collect exhibit e4 and undo it.
        assertTrue(waitFor(() -> icon(collect) == R.drawable.an_shoucang));
        tapCollect(collect, "e4", true);
        tapCollect(collect, "e4", false);

        // listen() comes before the share tap so that the share sent is caught in shares.
        listen();
        d.findViewById(R.id.showdetail_share_iv).performClick();
        assertTrue(waitFor(() -> !shares.isEmpty()));
        assertEquals(Platform.ACTION_SHARE, shares.get(0).getMessage().arg1);

        // The page link with argument 0 opens goods g4 of artist b1.
        tapLink(d.findViewById(R.id.showdetail_webview), "0");
        ArtDetailActivity goods = open(d, ArtDetailActivity.class);
        assertEquals("g4", goods.getIntent().getStringExtra("GOODS_ID"));
        assertEquals("b1", goods.getIntent().getStringExtra("ARTIST_ID"));
    }

    /**
     * The spinner tap asks for cities, then the tab switch replaces that fragment before the
     * answer is handled. No popup may appear for the fragment that is gone.
     */
    @Test
    public void leavingBeforeTheCityAnswerArrivesShowsNoPopup() {
        ShowAndSpaceActivity shows = shows();
        titles(shows, "山水新境 林青个展");
        shows.findViewById(R.id.fragment_show_spinner).performClick();
        shows.findViewById(R.id.show_and_space_top_rb_show).performClick(); // the asking fragment is replaced
        // Holds the test for about two seconds of wall time. The result of waitFor is ignored
        // because its condition serves only as a delay.
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end); // the answer arrives meanwhile
        assertEquals(null, popup());
    }

    @Test
    public void theTabsListUpcomingAndPastExhibits() {
        ShowAndSpaceActivity shows = shows();
        titles(shows, "山水新境 林青个展");
        shows.findViewById(R.id.fragment_show_rb2).performClick();
        assertEquals(List.of("里昂之光", "青铜时代"), titles(shows, "里昂之光"));
        shows.findViewById(R.id.fragment_show_rb3).performClick();
        assertEquals(List.of("纸上", "水墨十年"), titles(shows, "纸上"));
    }
}
