/*
 * Tests the seller side of orders. orders() enters the seller centre through
 * SellerTest.sellerCentre(), taps one of its order entries and waits until the order list has
 * rows; rows() counts the adapter's entries minus the list's header and footer views. The tests
 * ship a new order from its detail screen and check the logistics form's empty-field messages and
 * the buyer's shipped list. They also ship from a list row after a second paid order exists,
 * expecting exactly one row afterwards, and refund from the list until the row shows closed.
 */
package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lansalor.activity.OrderDetailActivity;
import com.lansalor.activity.OrderDetailLogisticsActivity;
import com.lansalor.activity.OrderManagerListActivity;
import com.lansalor.activity.SellerActivity;
import com.lansalor.tools.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SellerOrderTest extends AppTest {

    /** The seller's order list behind one of the seller centre's order entries, once its rows are in. */
    static OrderManagerListActivity orders(int entry) {
        SellerActivity seller = SellerTest.sellerCentre();
        seller.findViewById(entry).performClick();
        final OrderManagerListActivity list = follow(seller, OrderManagerListActivity.class);
        // Any row will do here; the tests check the count themselves where it matters.
        assertTrue(waitFor(() -> rows(list) > 0));
        return list;
    }

    static int rows(Activity a) {
        AdapterView<?> lv = (AdapterView<?>) a.findViewById(R.id.orderlist_lv);
        // A ListView with headers or footers wraps its adapter, and the wrapper's count includes
        // those views: 1 header plus 2 orders gives 3, and subtracting 1 leaves 2.
        return lv == null || lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - headers(lv);
    }

    static int headers(AdapterView<?> lv) {
        // Other AdapterViews have no header or footer API, so nothing is subtracted for them.
        return lv instanceof android.widget.ListView
                ? ((android.widget.ListView) lv).getHeaderViewsCount() + ((android.widget.ListView) lv).getFooterViewsCount() : 0;
    }

    @Test
    public void sellerShipsANewOrderFromItsDetailAndTheBuyerSeesItShipped() throws Exception {
        OrderManagerListActivity list = orders(R.id.seller_neworder_tv);
        // text() is read while only the first order is listed, so it shows that order's status.
        assertEquals(list.getString(R.string.order_statues_tobeshipped), text(list, R.id.orderlist_item_statue_tv));
        list.findViewById(R.id.orderlist_item_orderno_fl).performClick();
        final OrderDetailActivity detail = follow(list, OrderDetailActivity.class);
        // Both conditions are needed: the button must exist and the footer row holding it must be
        // visible before it is tapped.
        assertTrue(waitFor(() -> detail.findViewById(R.id.orderdetail_footer_second_btn) != null
                && detail.findViewById(R.id.orderdetail_footer_btn_ll).getVisibility() == View.VISIBLE));
        assertEquals(detail.getString(R.string.refund), text(detail, R.id.orderdetail_footer_first_btn));
        assertEquals(detail.getString(R.string.send_goods), text(detail, R.id.orderdetail_footer_second_btn));
        detail.findViewById(R.id.orderdetail_footer_second_btn).performClick();
        OrderDetailLogisticsActivity ship = follow(detail, OrderDetailLogisticsActivity.class);

        // The form reports a missing company before a missing waybill, so the fields are filled in
        // that order and each message is checked in turn.
        ship.findViewById(R.id.orderdetail_logistics_sure_btn).performClick();
        assertEquals("物流公司不能为空！", toast());
        type(ship, R.id.orderdetail_logistics_company_et, "顺丰速运");
        ship.findViewById(R.id.orderdetail_logistics_sure_btn).performClick();
        assertEquals("订单号不能为空！", toast());
        type(ship, R.id.orderdetail_logistics_waybill_et, "SF1234567890");
        ship.findViewById(R.id.orderdetail_logistics_sure_btn).performClick();
        assertTrue(ship.isFinishing());

        // The detail header shows "订单" followed by the to-be-received status string.
        final String shipped = "订单" + detail.getString(R.string.order_statues_tobereceived);
        assertTrue(waitFor(() -> text(detail, R.id.orderdetail_header_status).equals(shipped)));
        // The list still open underneath loses the shipped order, which was the only new one.
        assertTrue(waitFor(() -> rows(list) == 0));
        // The buyer m1's orders are read straight from the backend, and the waybill and company
        // typed above must appear there.
        String bought = api("appOrder/buyOrderList?MEMBER_ID=m1&ORDER_STATUS=3&CURRENT_PAGE=1&SHOW_COUNT=10");
        assertTrue(bought, bought.contains("\"AIRWAY_BILL\":\"SF1234567890\"") && bought.contains("顺丰速运"));
    }

    @Test
    public void shippingFromARowListsTheOtherNewOrderOnce() {
        // Saves a second order for m1 (the info parameter is URL-encoded JSON) and marks it paid
        // by the order number in the answer's data field, so the seller's new-order list starts
        // with two rows.
        server.markPaid(JsonUtils.getString(api("appOrder/save?MEMBER_ID=m1&ADDRESS_ID=ad1&info=%7B%22k3%22%3A%221%22%7D"), "data", null));
        SellerActivity seller = SellerTest.sellerCentre();
        seller.findViewById(R.id.seller_neworder_tv).performClick();
        // The list is built as a controller so that it can be paused under the logistics screen
        // and resumed by back().
        ActivityController<OrderManagerListActivity> list = Robolectric.buildActivity(OrderManagerListActivity.class, nextStarted()).setup();
        assertTrue(waitFor(() -> rows(list.get()) == 2));
        list.get().findViewById(R.id.orderlist_item_second_btn).performClick();
        ActivityController<OrderDetailLogisticsActivity> ship = open(list, OrderDetailLogisticsActivity.class);
        type(ship.get(), R.id.orderdetail_logistics_company_et, "顺丰速运");
        type(ship.get(), R.id.orderdetail_logistics_waybill_et, "SF1");
        ship.get().findViewById(R.id.orderdetail_logistics_sure_btn).performClick();
        // listen() comes before back(), so the answers that follow the resume are the ones
        // counted.
        listen();
        back(list, ship);
        // the resume's reload and the shipping's both answer page 1
        assertTrue(waitFor(() -> listAnswers >= 2));
        // A single row means the other new order is listed once, although two page-1 answers
        // arrived.
        assertEquals(1, rows(list.get()));
    }

    @Test
    public void refundFromTheListReloadsTheSellersOwnOrders() {
        final OrderManagerListActivity list = orders(R.id.seller_order_tv);
        final String closed = list.getString(R.string.order_statues_closec);
        // Refund is the first button of the row on the seller's general order list.
        assertEquals(list.getString(R.string.refund), text(list, R.id.orderlist_item_first_btn));
        list.findViewById(R.id.orderlist_item_first_btn).performClick();
        assertTrue(waitFor(() -> rows(list) > 0 && text(list, R.id.orderlist_item_statue_tv).equals(closed)));
    }
}
