/*
 * Tests the category tab's path from the guide screen into goods lists, their price order, the
 * three-level category popup, the filter popup and the goods detail. artSort() walks guide, main
 * screen, category tab and art group, checking labels on the way, and returns the goods list;
 * paintings() also waits for goods. goodsIds() reads GOODS_ID from each adapter item, and pick()
 * clicks a choice and waits for a new adapter holding the expected ids in order. Tests edit server
 * rows with table() before the screens load, so those edits decide what the lists show.
 */
package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lansalor.activity.ArtDetailActivity;
import com.lansalor.activity.GoodsListActivity01;
import com.lansalor.activity.LeadActivity;
import com.lansalor.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryTest extends AppTest {

    /** Guide → CATEGORY tab → the second-level sort "绘画" of the art group: its goods list. */
    private GoodsListActivity01 paintings() {
        GoodsListActivity01 list = artSort(0, "绘画");
        waitForGoods(list);
        return list;
    }

    /** Guide → CATEGORY tab → the art group's second-level sort at the given place: its goods list. */
    private GoodsListActivity01 artSort(int place, String name) {
        LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        lead.findViewById(R.id.lead_tiao_btn).performClick();
        MainActivity main = follow(lead, MainActivity.class);
        toTab(main, R.id.main_category_rbtn);
        assertTrue(waitFor(() -> main.findViewById(R.id.arts01_top_lv) != null
                && ((ListView) main.findViewById(R.id.arts01_top_lv)).getAdapter() != null));
        ListView groups = (ListView) main.findViewById(R.id.arts01_top_lv);
        // Two top-level groups; row 0 is the art group, and its grid of second-level sorts is
        // built through getView with no recycled view.
        assertEquals(2, groups.getAdapter().getCount());
        View art = groups.getAdapter().getView(0, null, groups);
        assertTrue(tree(art, "").contains("艺术品"));
        GridView sorts = (GridView) art.findViewById(R.id.arts_item01_lv_gv1);
        // Place 0 is 绘画 and place 1 is 雕塑 in the tests below.
        View painting = sorts.getAdapter().getView(place, null, sorts);
        assertTrue(tree(painting, "").contains(name));
        painting.findViewById(R.id.arts_item01_gv_item_iv).performClick();
        return follow(main, GoodsListActivity01.class);
    }

    private static GridView grid(GoodsListActivity01 list) {
        return (GridView) list.findViewById(R.id.activity_goods_list_gv);
    }

    private static void waitForGoods(GoodsListActivity01 list) {
        // Goods count as loaded once the grid has an adapter with at least one item; an empty sort
        // never meets this, so aSortWithoutGoodsCanBeSorted calls artSort directly.
        assertTrue(waitFor(() -> grid(list).getAdapter() != null && grid(list).getAdapter().getCount() > 0));
    }

    private static List<Object> goodsIds(GoodsListActivity01 list) {
        List<Object> ids = new ArrayList<>();
        ListAdapter adapter = grid(list).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((Map<?, ?>) adapter.getItem(i)).get("GOODS_ID"));
        }
        return ids;
    }

    /** Clicks in the latest popup, then waits for the list to be reloaded with the expected goods. */
    private static void pick(GoodsListActivity01 list, View choice, List<String> expected) {
        // The old adapter is taken before the click so that a list already holding the expected
        // ids cannot pass before it is reloaded.
        ListAdapter before = grid(list).getAdapter();
        choice.performClick();
        assertTrue(waitFor(() -> grid(list).getAdapter() != before && expected.equals(goodsIds(list))));
    }

    @Test
    public void categoryTabOpensSortGoodsWhichSortByPriceAndOpenTheirDetail() {
        GoodsListActivity01 list = paintings();
        // listBySecSort, highest price first; the goods taken off the shelf are left out
        assertEquals(List.of("g1", "g2", "g3"), goodsIds(list));

        // rb3 is the filter button, and on a second-level sort it only shows a toast.
        list.findViewById(R.id.activity_goods_list_rb3).performClick();
        assertEquals("此类型不支持筛选", toast());

        list.findViewById(R.id.activity_goods_list_rb2).performClick();
        // rb2 opens the price popup; type_fl3 reverses the order to g3, g2, g1 and closes the
        // popup.
        pick(list, popup().getContentView().findViewById(R.id.activity_goods_list_type_fl3), List.of("g3", "g2", "g1"));
        assertTrue(!popup().isShowing());

        // Position 0 is now g3, so its detail receives GOODS_ID g3 and ARTIST_ID a1.
        grid(list).performItemClick(null, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ArtDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g3", detail.getStringExtra("GOODS_ID"));
        assertEquals("a1", detail.getStringExtra("ARTIST_ID"));
    }

    @Test
    public void categoryPopupPicksThirdLevelSortWhoseFilterNarrowsTheList() throws Exception {
        table("goods").get(0).put("ARTWORK_SORT_ID", "t112"); // g1 (风景) becomes ink too
        GoodsListActivity01 list = paintings();
        list.findViewById(R.id.activity_goods_list_rb1).performClick();
        View menu = popup().getContentView();
        ListView firstLevel = (ListView) menu.findViewById(R.id.listview01);
        // Three first-level entries; clicking the first fills the second-level list.
        assertEquals(3, firstLevel.getAdapter().getCount());
        firstLevel.performItemClick(null, 0, 0);
        ListView secondLevel = (ListView) menu.findViewById(R.id.expandable_list_view01);
        // header + 绘画 + 雕塑
        assertEquals(3, secondLevel.getAdapter().getCount());
        View painting = secondLevel.getAdapter().getView(1, null, secondLevel);
        GridView thirdLevel = (GridView) painting.findViewById(R.id.list_item_Gv);
        // Item 1 of the third-level grid is 水墨, chosen by its image.
        View ink = thirdLevel.getAdapter().getView(1, null, thirdLevel);
        assertTrue(tree(ink, "").contains("水墨"));
        // listBySort of 水墨
        pick(list, ink.findViewById(R.id.relativeLayout_Item_iv), List.of("g1", "g3"));

        // its filter: the options come with the server's answer, so the button is pressed until
        // they have arrived
        PopupWindow menuPopup = popup();
        View filter = list.findViewById(R.id.activity_goods_list_rb3);
        assertTrue(waitFor(() -> {
            filter.performClick();
            return popup() != menuPopup;
        }));
        GridView options = (GridView) popup().getContentView().findViewById(R.id.popu_goods_list_choice_gv);
        // Option 1 is 花鸟, and filtering the ink goods by it leaves only g3.
        View choice = options.getAdapter().getView(1, null, options);
        assertTrue(tree(choice, "").contains("花鸟"));
        pick(list, choice.findViewById(R.id.popu_goods_list_choice_item_tv), List.of("g3"));
        // low→high keeps the filter
        list.findViewById(R.id.activity_goods_list_rb2).performClick();
        pick(list, popup().getContentView().findViewById(R.id.activity_goods_list_type_fl3), List.of("g3"));
    }

    @Test
    public void aSortWithoutGoodsCanBeSorted() throws Exception {
        // Moving goods row 5 to t111 leaves 雕塑 with no goods.
        table("goods").get(5).put("ARTWORK_SORT_ID", "t111"); // g6 (铜雕) leaves 雕塑 empty
        GoodsListActivity01 list = artSort(1, "雕塑");
        assertTrue(toast("暂无商品"));
        list.findViewById(R.id.activity_goods_list_rb2).performClick();
        popup().getContentView().findViewById(R.id.activity_goods_list_type_fl3).performClick();
        // Sorting the empty sort keeps an adapter with zero items instead of failing.
        assertEquals(0, grid(list).getAdapter().getCount());
    }
}
