/*
 * Drives the search screen end to end. search() walks from the guide screen through home to the
 * search activity and submits a keyword; hits() then polls the result list until it holds the
 * expected number of ids. tab() switches the result tab and runs the queued main-thread work
 * before anything is read. clickHit() clicks a row and returns the intent that the search screen
 * recorded. One test checks goods, artists and shows for one keyword, and that a hit on each tab
 * names the right detail screen and ids; the other checks that an empty keyword shows the app's
 * failure toast and lists nothing.
 */
package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lansalor.activity.ArtDetailActivity;
import com.lansalor.activity.ArtistsOrBrandDetailActivity;
import com.lansalor.activity.LeadActivity;
import com.lansalor.activity.MainActivity;
import com.lansalor.activity.SearchActivity;
import com.lansalor.activity.ShowDetailActivity;
import com.lansalor.waterfall.MyXListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SearchTest extends AppTest {

    /** Guide → home → the search icon → the search screen with the keyword typed and searched. */
    private SearchActivity search(String keyword) {
        LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        // Robolectric only records the activity this asks for, so the main screen is built by hand
        // from the intent that nextStarted() hands back.
        lead.findViewById(R.id.lead_tiao_btn).performClick();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        // Home's answers arrive asynchronously, so the test waits for them before using the
        // screen.
        assertTrue(waitFor(() -> homeLoaded(home.get())));
        home.get().findViewById(R.id.homepage_search_iv).performClick();
        SearchActivity search = open(home, SearchActivity.class).get();
        type(search, R.id.search_et, keyword);
        search.findViewById(R.id.search_iv).performClick();
        return search;
    }

    /** The ids (under the given key) that the shown tab lists, once its answer has arrived. */
    private static List<Object> hits(SearchActivity search, String key, int expected) {
        List<Object> ids = new ArrayList<>();
        // The list is looked up again on each poll because it may not exist yet; ids is cleared so
        // that a partial read from an earlier pass is not kept.
        boolean ok = waitFor(() -> {
            MyXListView list = (MyXListView) search.findViewById(R.id.list);
            ids.clear();
            // Walks positions until one has no item; with goods g1 and g3 loaded this gives [g1,
            // g3], whose size 2 meets an expected value of 2.
            for (int i = 0; list != null && list.getItemAtPosition(i) != null; i++) {
                ids.add(((Map<?, ?>) list.getItemAtPosition(i)).get(key));
            }
            return ids.size() == expected;
        });
        // On failure the message carries the ids that were read and the last toast, which shows
        // what the screen did instead.
        assertTrue(ids + " " + toast(), ok);
        return ids;
    }

    private static void tab(SearchActivity search, int radio) {
        search.findViewById(radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent clickHit(SearchActivity search, int index) {
        ((MyXListView) search.findViewById(R.id.list)).performItemClick(null, index, 0);
        // The detail screen is never built; only the recorded intent and its extras are checked.
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void keywordListsMatchingGoodsArtistsAndShowsWhoseHitsOpenTheirDetail() {
        SearchActivity search = search("林青");
        assertEquals(View.VISIBLE, search.findViewById(android.R.id.tabhost).getVisibility());
        assertEquals(List.of("g1", "g3"), hits(search, "GOODS_ID", 2));

        tab(search, R.id.search_radio_artists);
        assertEquals(List.of("a1"), hits(search, "ARTIST_ID", 1));

        tab(search, R.id.search_radio_show);
        assertEquals(List.of("e1"), hits(search, "EXHIBIT_ID", 1));
        Intent show = clickHit(search, 0);
        assertEquals(ShowDetailActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("e1", show.getStringExtra("EXHIBIT_ID"));

        tab(search, R.id.search_radio_artists);
        Intent artist = clickHit(search, 0);
        assertEquals(ArtistsOrBrandDetailActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals("a1", artist.getStringExtra("ARTIST_ID"));

        tab(search, R.id.search_radio_art);
        // Index 1 is g3, the second goods hit.
        Intent goods = clickHit(search, 1);
        assertEquals(ArtDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g3", goods.getStringExtra("GOODS_ID"));
        assertEquals("a1", goods.getStringExtra("ARTIST_ID"));
        // Finishing is checked only after the goods hit.
        assertTrue(search.isFinishing());
    }

    @Test
    public void emptyKeywordGetsTheAppsMessageAndNoHits() {
        SearchActivity search = search("");
        assertTrue(toast("获取数据失败，请重试！"));
        // With an expected count of 0, hits() succeeds as soon as no item is found, even when the
        // list does not exist.
        assertEquals(List.of(), hits(search, "GOODS_ID", 0));
    }
}
