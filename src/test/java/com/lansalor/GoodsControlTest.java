/*
 * Tests the seller's goods manager, reached through the seller centre. The tests cover putting
 * goods off and onto the shelf, changing stock, deleting, refusing an empty stock entry, and the
 * check boxes of edit mode. The static helpers read the list through its adapter. view() builds a
 * row with a chosen convert view so that recycled rows can be reproduced. confirm() presses a row
 * button and then the positive button of the newest dialog.
 */
package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lansalor.activity.GoodsControlActivity;
import com.lansalor.activity.SellerActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GoodsControlTest extends AppTest {

    static GoodsControlActivity goods() {
        SellerActivity seller = SellerTest.sellerCentre();
        seller.findViewById(R.id.seller_goodsmanager_tv).performClick();
        return follow(seller, GoodsControlActivity.class);
    }

    /**
     * Returns -1 while the list or its adapter is missing, so a wait for a count such as 0 cannot
     * pass before the list exists.
     */
    static int rows(GoodsControlActivity a) {
        ListView lv = (ListView) a.findViewById(R.id.goodscontrol_lv);
        return lv == null || lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    static String sku(GoodsControlActivity a, int row) {
        // Reads GOODS_SKU_ID from the adapter's map item, so the check does not depend on how the
        // row view was built.
        return String.valueOf(((Map<?, ?>) ((ListView) a.findViewById(R.id.goodscontrol_lv)).getAdapter().getItem(row)).get("GOODS_SKU_ID"));
    }

    static View row(GoodsControlActivity a, int row) {
        // ViewGroup.getChildAt gives null for a position outside the laid-out children, so this
        // works only for rows on the screen.
        return ((ListView) a.findViewById(R.id.goodscontrol_lv)).getChildAt(row);
    }

    /** The view the adapter gives for the row, made anew or (as when the list scrolls) from another row's view. */
    static View view(GoodsControlActivity a, int row, View convertView) {
        ListView lv = (ListView) a.findViewById(R.id.goodscontrol_lv);
        return lv.getAdapter().getView(row, convertView, lv);
    }

    /** Taps a button of the row and confirms the app's dialog. */
    static void confirm(View row, int button) {
        row.findViewById(button).performClick();
        // Takes the most recent dialog, so the click just made must have opened one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void sellerPutsGoodsOffAndOnTheShelfChangesStockAndDeletes() throws Exception {
        final GoodsControlActivity control = goods();
        assertTrue(waitFor(() -> rows(control) == 2));
        assertEquals("k1", sku(control, 0));
        // Row 1's view is reused as row 0's convert view. The off-shelf button must then act on k1
        // of row 0, not on the goods the recycled view showed before.
        confirm(view(control, 0, view(control, 1, null)), R.id.goods_control_item_btn_up);
        assertTrue(waitFor(() -> "下架成功".equals(toast()) && rows(control) == 1));
        // Checks on the server side as well as in the list that g1 is off the shelf.
        assertTrue(api("appGoods/getGoodsInfo?GOODS_ID=g1").contains("商品已下架"));

        // The second tab lists off-shelf goods: two rows, with g1's sku k1 first.
        control.findViewById(R.id.activity_goods_control_rb2).performClick();
        assertTrue(waitFor(() -> rows(control) == 2));
        assertEquals("k1", sku(control, 0));
        // Again a recycled view for row 0, this time for the stock button, whose dialog takes the
        // new stock of 5.
        view(control, 0, view(control, 1, null)).findViewById(R.id.goods_control_item_btn_xiugai).performClick();
        AlertDialog stock = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) stock.findViewById(R.id.dialog_edittext)).setText("5");
        stock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(toast("修改成功"));
        assertTrue(waitFor(() -> "5".equals(((TextView) row(control, 0).findViewById(R.id.goods_control_item_tv_save1)).getText().toString())));
        // Putting the goods back on the shelf leaves one row in this tab. The server then reports
        // g1 as found and lists its stock as 5.
        confirm(row(control, 0), R.id.goods_control_item_btn_up);
        assertTrue(waitFor(() -> "上架成功".equals(toast()) && rows(control) == 1));
        assertTrue(api("appGoods/getGoodsInfo?GOODS_ID=g1").contains("\"code\":\"1\""));
        assertTrue(api("appGoods/getPutOnGoods?MEMBER_ID=m2").contains("\"GOODS_SKU_STOCK\":\"5\""));

        // Deleting the last off-shelf row empties both the list and the server's off-shelf data.
        confirm(row(control, 0), R.id.goods_control_item_btn_delete);
        assertTrue(waitFor(() -> rows(control) == 0));
        assertTrue(api("appGoods/getPutOffGoods?MEMBER_ID=m2").contains("\"data\":[]"));
    }

    /**
     * Confirming the stock dialog with nothing typed must be refused with a toast.
     */
    @Test
    public void anEmptyStockEntryOnTheShelfIsRefused() {
        final GoodsControlActivity control = goods();
        assertTrue(waitFor(() -> rows(control) == 2));
        view(control, 0, null).findViewById(R.id.goods_control_item_btn_xiugai).performClick();
        AlertDialog stock = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        stock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(toast("请输入有效的数字"));
    }

    @Test
    public void editModeShowsCheckBoxesInsteadOfTheRowButtons() {
        final GoodsControlActivity control = goods();
        assertTrue(waitFor(() -> rows(control) == 2));
        TextView edit = (TextView) control.findViewById(R.id.goods_control_top_bianji);
        // The button's label toggles between 取消 and 编辑. In edit mode each row shows its check box
        // and hides its shelf button.
        edit.performClick();
        assertEquals("取消", edit.getText().toString());
        assertTrue(waitFor(() -> rows(control) == 2));
        View row = row(control, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.goods_control_item_cb).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.goods_control_item_btn_up).getVisibility());
        // the second row (below the screen in edit mode), as the list makes it when scrolled to
        view(control, 1, null).findViewById(R.id.goods_control_item_cb).performClick();
        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
        // the off-shelf tab in edit mode: ticking its row keeps it
        control.findViewById(R.id.activity_goods_control_rb2).performClick();
        assertTrue(waitFor(() -> rows(control) == 1));
        edit.performClick();
        assertTrue(waitFor(() -> rows(control) == 1 && row(control, 0) != null));
        row(control, 0).findViewById(R.id.goods_control_item_cb).performClick();
        assertEquals(1, rows(control));
    }
}
