/*
 * Tests the shopping cart: adding goods with and without colour and size specs from the goods
 * detail, the cart tab's listing, selection totals and checkout, edit mode, and the offline and
 * failure cases. Helpers build on each other: detail() waits for the price, choose() opens goods
 * g4's spec picker and picks two options, and pick() also presses OK. cartTab() seeds member m1's
 * cart over the API with one k3 and two k51. It stores the main controller and the cart list in
 * the fields main and lv, which inRow() and the later steps read, so cartTab must run first.
 */
package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lansalor.activity.AddShopCartActivity;
import com.lansalor.activity.ArtDetailActivity;
import com.lansalor.activity.MainActivity;
import com.lansalor.activity.OrderConfirmationActivity;
import com.lansalor.constant.Constant;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CartTest extends ShopSteps {

    private ActivityController<ArtDetailActivity> detail(String goodsId, String artistId, String price) {
        ActivityController<ArtDetailActivity> c = goodsDetail(goodsId, artistId);
        // The price button showing the yuan sign and the given price proves the goods data has
        // loaded before any button is pressed.
        assertTrue(waitFor(() -> text(c.get(), R.id.artdetail_price_btn).equals("￥" + price)));
        return c;
    }

    /** Opens the spec picker of goods g4 from its detail and picks colour and size. */
    private ActivityController<AddShopCartActivity> choose(String colour, String size) {
        ActivityController<ArtDetailActivity> d = detail("g4", "b1", "399.00");
        d.get().findViewById(R.id.artdetail_addshopcart_btn).performClick();
        ActivityController<AddShopCartActivity> c = open(d, AddShopCartActivity.class);
        ListView list = (ListView) c.get().findViewById(R.id.addcart_lv);
        // The picker lists two rows, colour and size, and find locates each option by its label.
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        find(list, colour).performClick();
        find(list, size).performClick();
        return c;
    }

    /** Picks colour and size of goods g4 and presses OK. */
    private ActivityController<AddShopCartActivity> pick(String colour, String size) {
        ActivityController<AddShopCartActivity> c = choose(colour, size);
        c.get().findViewById(R.id.addcart_ok_btn).performClick();
        return c;
    }

    @Test
    public void goodsWithAndWithoutSpecsGoIntoTheCartTab() {
        Constant.memberId = "m1";
        ActivityController<AddShopCartActivity> c = pick("白色", "大号");
        // 459.00 differs from the detail's 399.00: the chosen spec's price replaces the base price
        // shown by the picker.
        assertEquals("459.00", text(c.get(), R.id.addcart_price_tv));
        assertTrue(waitFor(() -> c.get().isFinishing()));

        // Goods g3 of artist a1 opens no spec picker here; its add button adds at once and the
        // toast confirms it.
        ActivityController<ArtDetailActivity> d = detail("g3", "a1", "3800.00");
        d.get().findViewById(R.id.artdetail_addshopcart_btn).performClick();
        assertTrue(toast("成功加入购物车！"));

        // A new main screen reads the cart back, so both added goods must appear by name and the
        // spec's 459.00 price must be listed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        toTab(main, R.id.main_shopcart_rbtn);
        assertTrue(waitFor(() -> main.findViewById(R.id.shopcart_lv) != null));
        ViewGroup lv = (ViewGroup) main.findViewById(R.id.shopcart_lv);
        assertTrue(waitFor(() -> find(lv, "云纹台灯") != null && find(lv, "墨竹图") != null));
        assertNotNull(find(lv, "459.00"));
    }

    @Test
    public void aSoldOutSkuShowsTheBackendsMessage() {
        Constant.memberId = "m1";
        // Black in the large size is refused by the backend: the picker stays open and the cart's
        // GOODS_ZC list stays empty.
        ActivityController<AddShopCartActivity> c = pick("黑色", "大号");
        assertTrue(toast("库存不足"));
        assertTrue(!c.get().isFinishing());
        assertTrue(api("appcart/getGoods?MEMBER_ID=m1").contains("\"GOODS_ZC\":[]"));
    }

    @Test
    public void anUnreachableBackendShowsTheAddToCartFailure() {
        Constant.memberId = "m1";
        // choose stops short of OK so the server can be stopped first; the OK tap then cannot
        // reach it and the picker stays open.
        ActivityController<AddShopCartActivity> c = choose("白色", "大号");
        server.stop();
        c.get().findViewById(R.id.addcart_ok_btn).performClick();
        assertTrue(toast("加入购物车失败，请重试！"));
        assertTrue(!c.get().isFinishing());
    }

    private MainActivity cartTab() {
        Constant.memberId = "m1";
        // One k3 lists at 3800.00 and two k51 list at 136.00; these prices are the texts later
        // steps find rows by.
        api("appcart/addGoods?MEMBER_ID=m1&GOODS_SKU_ID=k3&GOODS_COUNT=1");
        api("appcart/addGoods?MEMBER_ID=m1&GOODS_SKU_ID=k51&GOODS_COUNT=2");
        // Kept in a field so a test can open the next activity from this same controller.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        toTab(main.get(), R.id.main_shopcart_rbtn);
        assertTrue(waitFor(() -> main.get().findViewById(R.id.shopcart_lv) != null));
        lv = (ViewGroup) main.get().findViewById(R.id.shopcart_lv);
        assertTrue(waitFor(() -> find(lv, "3800.00") != null && find(lv, "136.00") != null));
        return main.get();
    }

    /**
     * Set by cartTab and read by inRow and the tests, so neither is valid before cartTab has run.
     */
    private ActivityController<MainActivity> main;
    private ViewGroup lv;

    /** The view with that id in the cart row that shows the given text. */
    private View inRow(String text, int id) {
        // rowOf climbs from the view showing the text to its row in lv, so the id is looked up
        // only inside that row.
        return rowOf(find(lv, text), lv).findViewById(id);
    }

    @Test
    public void cartListsValidAndInvalidItemsTotalsTheSelectionAndChecksOut() {
        // A third item, k44, is added and its stock set to 0, so the cart lists it with the
        // invalid-item name view.
        api("appcart/addGoods?MEMBER_ID=m1&GOODS_SKU_ID=k44&GOODS_COUNT=1");
        api("appGoods/editStock?GOODS_SKU_ID=k44&GOODS_SKU_STOCK=0");
        MainActivity m = cartTab();
        View invalid = find(lv, "云纹台灯");
        assertEquals(R.id.shopcart_item_invalid_name_tv, invalid.getId());

        inRow("北光笔记本", R.id.shopcart_item_chk).performClick();
        // The button counts pieces, not rows: selecting only the notebook row gives 136.0 and two
        // pieces of k51.
        assertEquals("136.0", text(m, R.id.shopcart_price_btn));
        assertEquals("结算(2)", text(m, R.id.shopcart_buy_btn));
        m.findViewById(R.id.shopcart_selectall_btn).performClick();
        // Select all sums 3800.00 + 136.00 = 3936.0 for 1 + 2 = 3 pieces; the invalid 云纹台灯 adds
        // nothing.
        assertEquals("3936.0", text(m, R.id.shopcart_price_btn));
        assertEquals("结算(3)", text(m, R.id.shopcart_buy_btn));
        waitFor(() -> true); // the rows are bound again with the new selection
        // Unchecking the 3800.00 item leaves only the notebook's 136.0.
        inRow("墨竹图", R.id.shopcart_item_chk).performClick();
        assertEquals("136.0", text(m, R.id.shopcart_price_btn));

        m.findViewById(R.id.shopcart_buy_btn).performClick();
        ActivityController<OrderConfirmationActivity> oc = open(main, OrderConfirmationActivity.class);
        // Checkout passes the selection to the confirmation screen as a serializable list of maps,
        // holding only k51 with a count of "2" as a string.
        List<HashMap<String, Object>> items = (List<HashMap<String, Object>>) oc.get().getIntent().getSerializableExtra("SHOPCART_CONFIRM_DATA");
        assertEquals(1, items.size());
        assertEquals("k51", items.get(0).get("GOODS_SKU_ID"));
        assertEquals("2", items.get(0).get("GOODS_COUNT"));
        assertEquals("￥136.0", text(oc.get(), R.id.orderconfirm_totalprice_tv));
    }

    @Test
    public void nothingSelectedIsNotCheckedOut() {
        MainActivity m = cartTab();
        m.findViewById(R.id.shopcart_buy_btn).performClick();
        // A fresh cart tab has nothing selected, so the tap only shows a toast and no activity
        // starts.
        assertEquals("当前无可结算商品！", toast());
        assertEquals(null, nextStarted());
    }

    @Test
    public void editModeChangesQuantityDeletesAndMovesToFavourites() {
        MainActivity m = cartTab();
        m.findViewById(R.id.shopcart_edit_tv).performClick();
        assertEquals("删除", text(m, R.id.shopcart_buy_btn));
        // One more k51 takes its row from 136.00 to 204.00, so each piece costs 68.00.
        inRow("136.00", R.id.shopcart_item_add_iv).performClick();
        assertTrue(waitFor(() -> find(lv, "204.00") != null));
        // This row holds a count of 1, which may not go lower.
        inRow("3800.00", R.id.shopcart_item_sub_iv).performClick();
        assertEquals("不能减少！", toast());
        inRow("3800.00", R.id.shopcart_item_edit_remove_iv).performClick();
        assertTrue(waitFor(() -> find(lv, "3800.00") == null));

        inRow("204.00", R.id.shopcart_item_chk).performClick();
        // In edit mode the price button moves the checked rows to favourites, so the 204.00 row
        // leaves the cart and goods g5 appears among m1's collections.
        m.findViewById(R.id.shopcart_price_btn).performClick();
        assertTrue(waitFor(() -> find(lv, "204.00") == null));
        assertTrue(api("appcart/getGoods?MEMBER_ID=m1").contains("\"GOODS_ZC\":[]"));
        assertTrue(api("appCollect/list?MEMBER_ID=m1").contains("\"COLLECTION_ID\":\"g5\""));
    }

    @Test
    public void offlineTheCartTabsButtonsLeaveTheAppRunning() {
        Constant.memberId = "m1";
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> homeLoaded(m)));
        // The network goes away after the home screen has loaded, so only the cart tab's own load
        // meets the offline state.
        shadowOf((ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        toTab(m, R.id.main_shopcart_rbtn);
        assertTrue(waitFor(() -> m.findViewById(R.id.shopcart_edit_tv) != null));
        assertEquals("当前无网络，请到设置中查看！", toast());
        m.findViewById(R.id.shopcart_selectall_btn).performClick();
        m.findViewById(R.id.shopcart_edit_tv).performClick();
        m.findViewById(R.id.shopcart_buy_btn).performClick();
        // The edit label still reads 编辑 after the taps, so edit mode did not switch on while
        // offline.
        assertEquals("编辑", text(m, R.id.shopcart_edit_tv));
    }

    @Test
    public void raisingTheQuantityToTheStockIsRefusedWithTheAppsOwnMessage() {
        // The stock of k51 is set to the 2 already in the cart, so the plus tap hits the limit and
        // the server count never reaches 3.
        api("appGoods/editStock?GOODS_SKU_ID=k51&GOODS_SKU_STOCK=2");
        MainActivity m = cartTab();
        m.findViewById(R.id.shopcart_edit_tv).performClick();
        inRow("136.00", R.id.shopcart_item_add_iv).performClick();
        assertEquals("已达库存上线！", toast());
        assertTrue(!api("appcart/getGoods?MEMBER_ID=m1").contains("\"GOODS_COUNT\":\"3\""));
    }
}
