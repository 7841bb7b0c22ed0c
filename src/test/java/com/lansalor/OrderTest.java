/*
 * Tests placing and handling orders against the test backend. The api helper calls the backend
 * directly to seed carts, save orders, change order status and read results back. confirm adds SKU
 * k3 to a member's cart, passes the cart's GOODS_ZC list to OrderConfirmationActivity and checks
 * the shown total. toPayList and fromMeTab open OrderListActivity directly or from the Me tab.
 * Each test drives the screens, then checks the result in the order list or an order's
 * ORDER_STATUS. Each entry helper sets the static Constant.memberId, which decides whose orders
 * the screens show.
 */
package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lansalor.activities.MyAddAddressActivity;
import com.lansalor.activities.OffLinePaymentActivity;
import com.lansalor.activity.CancelOrderPromptActivity;
import com.lansalor.activity.ChoicePayWayActivity;
import com.lansalor.activity.MainActivity;
import com.lansalor.activity.OrderConfirmationActivity;
import com.lansalor.activity.OrderDetailActivity;
import com.lansalor.activity.OrderListActivity;
import com.lansalor.activity.ShippingAddressActivity;
import com.lansalor.constant.Constant;
import com.lansalor.tools.JsonUtils;

import java.io.Serializable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class OrderTest extends ShopSteps {

    /** Order confirmation for the member's cart, with the items the cart tab hands on (see CartTest). */
    private ActivityController<OrderConfirmationActivity> confirm(String member) {
        // The default total fits a cart whose only goods are the one k3 this helper adds.
        return confirm(member, "￥3800.0");
    }

    private ActivityController<OrderConfirmationActivity> confirm(String member, String total) {
        // Set first, so everything built afterwards sees this member.
        Constant.memberId = member;
        // Adds one k3 on the backend; any goods already in the cart stay there and raise the
        // total.
        api("appcart/addGoods?MEMBER_ID=" + member + "&GOODS_SKU_ID=k3&GOODS_COUNT=1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmationActivity.class);
        // getJsonList takes the data.GOODS_ZC list from the cart reply; the cast to Serializable
        // lets putExtra take it.
        i.putExtra("SHOPCART_CONFIRM_DATA", (Serializable) JsonUtils.getJsonList(api("appcart/getGoods?MEMBER_ID=" + member), "data", "GOODS_ZC"));
        ActivityController<OrderConfirmationActivity> c = Robolectric.buildActivity(OrderConfirmationActivity.class, i).setup();
        // The total is read right after setup with no wait, so it must be shown as soon as the
        // activity is set up.
        assertEquals(total, text(c.get(), R.id.orderconfirm_totalprice_tv));
        return c;
    }

    @Test
    public void eachRowShowsThePriceOfTheSpecThatTheTotalUses() {
        // k41 is added first; with confirm's k3 the total is 4259.0, that is 3800.0 plus 459.0.
        api("appcart/addGoods?MEMBER_ID=m1&GOODS_SKU_ID=k41&GOODS_COUNT=1");
        ActivityController<OrderConfirmationActivity> c = confirm("m1", "￥4259.0");
        // The row must show 459.00, the price the total used, and must not show 399.00.
        assertTrue(find(c.get().findViewById(R.id.list), "459.00") != null);
        assertTrue(find(c.get().findViewById(R.id.list), "399.00") == null);
    }

    @Test
    public void anOrderPaidOnlineThroughTheUnpaidStandInStaysToPay() {
        ActivityController<OrderConfirmationActivity> c = confirm("m1");
        // m1's address (name 王小艺) shows up only after loading, so the test waits for it before
        // paying.
        assertTrue(waitFor(() -> text(c.get(), R.id.orderconfirm_name_tv).equals("王小艺")));
        assertEquals("北京市朝阳区建国路88号1单元", text(c.get(), R.id.orderconfirm_address_tv));
        c.get().findViewById(R.id.confirmorder_pay_btn).performClick();
        // Online payment ends with the cancelled-payment toast, but the order must already be
        // saved.
        assertTrue(toast("取消支付！"));
        String toPay = api("appOrder/buyOrderList?MEMBER_ID=m1&ORDER_STATUS=1");
        // The order is listed under ORDER_STATUS 1 with SKU k3, and the cart's GOODS_ZC list is
        // empty afterwards.
        assertTrue(toPay, toPay.contains("\"GOODS_SKU_ID\":\"k3\""));
        assertTrue(api("appcart/getGoods?MEMBER_ID=m1").contains("\"GOODS_ZC\":[]"));
    }

    @Test
    public void anOrderPaidOfflineShowsItsNumbersAndAmount() {
        ActivityController<OrderConfirmationActivity> c = confirm("m1");
        assertTrue(waitFor(() -> text(c.get(), R.id.orderconfirm_name_tv).equals("王小艺")));
        // Picking the offline footer option changes the payment method before pay is pressed.
        c.get().findViewById(R.id.orderconfirm_footer_offline_ll).performClick();
        c.get().findViewById(R.id.confirmorder_pay_btn).performClick();
        assertTrue(started(c.get()));
        ActivityController<OffLinePaymentActivity> off = open(c, OffLinePaymentActivity.class);
        // The order number comes from the first entry of m1's status-1 list, which must be the
        // order just placed.
        String code = JsonUtils.getJsonList(api("appOrder/buyOrderList?MEMBER_ID=m1&ORDER_STATUS=1"), "data").get(0).get("INDENT_NUMBER").toString();
        assertTrue(waitFor(() -> text(off.get(), R.id.offline_orderno).equals(code)));
        // The amount is the same 3800.0 as the confirmation total for one k3.
        assertEquals("付款金额：￥3800.0", text(off.get(), R.id.offline_payamount));
    }

    @Test
    public void noAddressGetsTheAppsMessage() {
        ActivityController<OrderConfirmationActivity> c = confirm("m2");
        // The test waits until the latest dialog is gone before pressing pay.
        assertTrue(waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        c.get().findViewById(R.id.confirmorder_pay_btn).performClick();
        // With no address, pay must show the choose-address message and must create no order for
        // m2.
        assertEquals("请选择收货地址！", toast());
        assertTrue(api("appOrder/buyOrderList?MEMBER_ID=m2").contains("\"data\":[]"));

        // a new address, typed with & + #, reaches the backend whole and fills the order
        c.get().findViewById(R.id.orderconfirm_footer_newaddress_btn).performClick();
        ActivityController<MyAddAddressActivity> add = open(c, MyAddAddressActivity.class);
        ((TextView) add.get().findViewById(R.id.my_address_city)).setText("上海市浦东新区");
        // Unescaped in a query string, & would split the field, + would turn into a space and #
        // would start a fragment, so this text checks the encoding.
        type(add.get(), R.id.my_address_detaile, "A & B + C #1");
        type(add.get(), R.id.my_address_name, "李四");
        type(add.get(), R.id.my_address_phone, "13900000000");
        type(add.get(), R.id.my_address_code, "200120");
        add.get().findViewById(R.id.my_address_btn_suss).performClick();
        assertTrue(toast("添加成功"));
        // The fields are read right after back with no wait, so the new address must already be
        // shown.
        back(c, add);
        assertEquals("李四", text(c.get(), R.id.orderconfirm_name_tv));
        assertEquals("13900000000", text(c.get(), R.id.orderconfirm_phone_tv));
        // The address line is the city followed directly by the detail, with no separator.
        assertEquals("上海市浦东新区A & B + C #1", text(c.get(), R.id.orderconfirm_address_tv));
        assertTrue(api("appaddress/list.do?MEMBER_ID=m2").contains("\"ADDRESS_DETAIL\":\"A & B + C #1\""));
    }

    private ActivityController<OrderListActivity> toPayList() {
        Constant.memberId = "m1";
        // Saves one order for m1 at address ad1; info is percent-encoded JSON giving SKU k3 a
        // count of 1.
        api("appOrder/save?MEMBER_ID=m1&ADDRESS_ID=ad1&info=%7B%22k3%22%3A%221%22%7D");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        // This extra picks the tab that opens first.
        i.putExtra("ORDERLIST_CURRENTPAGE", "ORDERLIST_WAITPAYMENT");
        ActivityController<OrderListActivity> c = Robolectric.buildActivity(OrderListActivity.class, i).setup();
        // The list fills in after setup; the wait ends when a text 付款 appears in the tab content.
        assertTrue(waitFor(() -> find(c.get().findViewById(android.R.id.tabcontent), "付款") != null));
        return c;
    }

    @Test
    public void payingLaterOfflineShowsTheOrdersAmount() {
        ActivityController<OrderListActivity> list = toPayList();
        assertTrue(find(list.get().findViewById(android.R.id.tabcontent), "待付款") != null);
        // Clicking the pay entry of the order starts ChoicePayWayActivity.
        find(list.get().findViewById(android.R.id.tabcontent), "付款").performClick();
        ActivityController<ChoicePayWayActivity> pay = open(list, ChoicePayWayActivity.class);
        // Confirming before choosing offline ends with the cancelled-payment toast, as online
        // payment does in the confirmation tests.
        pay.get().findViewById(R.id.choise_payway_sure_btn).performClick();
        assertTrue(toast("取消支付！"));
        find(pay.get().findViewById(R.id.choise_payway_rg), "线下支付").performClick();
        pay.get().findViewById(R.id.choise_payway_sure_btn).performClick();
        ActivityController<OffLinePaymentActivity> off = open(pay, OffLinePaymentActivity.class);
        assertEquals("付款金额：￥3800.0", text(off.get(), R.id.offline_payamount));
    }

    @Test
    public void cancellingFromTheListCancelsTheOrder() {
        // This order plus the one toPayList saves give two orders on the pay tab.
        api("appOrder/save?MEMBER_ID=m1&ADDRESS_ID=ad1&info=%7B%22k3%22%3A%221%22%7D");
        ActivityController<OrderListActivity> list = toPayList();
        assertTrue(waitFor(() -> withText(tabs(list), "付款").size() == 2));
        find(list.get().findViewById(android.R.id.tabcontent), "取消订单").performClick();
        ActivityController<CancelOrderPromptActivity> prompt = open(list, CancelOrderPromptActivity.class);
        prompt.get().findViewById(R.id.cancelorder_yes_text).performClick();
        // listen() is called before back, and listAnswers is checked after it.
        listen();
        back(list, prompt);
        // A cancelled order is listed under ORDER_STATUS 0; the wait lets the cancel request
        // finish.
        assertTrue(waitFor(() -> api("appOrder/buyOrderList?MEMBER_ID=m1&ORDER_STATUS=0").contains("\"GOODS_SKU_ID\":\"k3\"")));
        // the resume's reload and the cancel's both answer page 1: the other order is listed once
        assertTrue(waitFor(() -> listAnswers >= 2));
        assertEquals(1, withText(tabs(list), "付款").size());
    }

    /** The member's seeded order (paid, awaiting shipment), sold by m2. */
    private String seededOrder() {
        // Takes ORDER_ID of the first order in m1's status-2 list, expected to be the seeded one.
        return JsonUtils.getJsonList(api("appOrder/buyOrderList?MEMBER_ID=m1&ORDER_STATUS=2"), "data").get(0).get("ORDER_ID").toString();
    }

    private String status(String orderId) {
        // Status codes these tests see: 0 after cancel, 4 after confirming receipt, 5 after a
        // return, 7 after a seller refund.
        return JsonUtils.getString(api("appOrder/getDetail?ORDER_ID=" + orderId), "data", "ORDER_STATUS", null);
    }

    /** Opens My orders from the given entry of the Me tab. */
    private ActivityController<OrderListActivity> fromMeTab(int entry) {
        Constant.memberId = "m1";
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        toTab(main.get(), R.id.main_personal_rbtn);
        // The Me tab shows its entries only after loading, so the entry is waited for before the
        // click.
        assertTrue(waitFor(() -> main.get().findViewById(entry) != null));
        main.get().findViewById(entry).performClick();
        return open(main, OrderListActivity.class);
    }

    private static View tabs(ActivityController<OrderListActivity> list) {
        return list.get().findViewById(android.R.id.tabcontent);
    }

    private static View screen(ActivityController<?> c) {
        // Searching from the decor view covers the activity's whole window.
        return c.get().getWindow().getDecorView();
    }

    @Test
    public void aShippedOrderFromTheMeTabIsConfirmedThenReturnedInItsDetail() {
        String id = seededOrder();
        // Marks the seeded order shipped with company SF before the list opens, so it is listed as
        // shipped.
        api("appOrder/delivery?ORDER_ID=" + id + "&LOGISTICS_COMPANY=SF");
        ActivityController<OrderListActivity> list = fromMeTab(R.id.personset_receiptgood_tv);
        assertTrue(waitFor(() -> find(tabs(list), "已发货") != null));
        // The first order row's number area opens OrderDetailActivity.
        tabs(list).findViewById(R.id.orderlist_item_orderno_fl).performClick();
        ActivityController<OrderDetailActivity> d = open(list, OrderDetailActivity.class);
        assertTrue(waitFor(() -> find(screen(d), "订单已发货") != null));
        assertEquals("SF", text(d.get(), R.id.orderdetail_distribution_tv));
        // Confirming receipt moves the order to status 4, then a return moves it to 5; each step
        // is checked on screen and then on the backend.
        find(screen(d), "确认收货").performClick();
        assertTrue(waitFor(() -> find(screen(d), "订单已完成") != null));
        assertEquals("4", status(id));
        find(screen(d), "退货").performClick();
        assertTrue(waitFor(() -> find(screen(d), "订单退货") != null));
        assertEquals("5", status(id));
    }

    @Test
    public void eachTabListsTheOrdersOfItsStatus() {
        // Adds an unpaid k51 order, so m1 has both a to-pay order and the seeded to-ship one.
        api("appOrder/save?MEMBER_ID=m1&ADDRESS_ID=ad1&info=%7B%22k51%22%3A%221%22%7D");
        ActivityController<OrderListActivity> list = fromMeTab(R.id.personset_order_tv);
        // The first tab this entry opens shows both labels; each status tab must then show only
        // its own.
        assertTrue(waitFor(() -> find(tabs(list), "待付款") != null && find(tabs(list), "待发货") != null));
        list.get().findViewById(R.id.orderlist_waitforsend_rbtn).performClick();
        assertTrue(waitFor(() -> find(tabs(list), "待发货") != null && find(tabs(list), "待付款") == null));
        list.get().findViewById(R.id.orderlist_waitforpayment_rbtn).performClick();
        assertTrue(waitFor(() -> find(tabs(list), "待付款") != null && find(tabs(list), "待发货") == null));
        list.get().findViewById(R.id.orderlist_complete_rbtn).performClick();
        // The completed tab holds neither order.
        assertTrue(waitFor(() -> find(tabs(list), "待付款") == null && find(tabs(list), "待发货") == null));
    }

    @Test
    public void cancellingInTheDetailCancelsTheOrder() {
        ActivityController<OrderListActivity> list = toPayList();
        // Opens the detail of the first row on the pay tab.
        tabs(list).findViewById(R.id.orderlist_item_orderno_fl).performClick();
        ActivityController<OrderDetailActivity> d = open(list, OrderDetailActivity.class);
        assertTrue(waitFor(() -> find(screen(d), "订单待付款") != null));
        find(screen(d), "取消订单").performClick();
        ActivityController<CancelOrderPromptActivity> prompt = open(d, CancelOrderPromptActivity.class);
        prompt.get().findViewById(R.id.cancelorder_yes_text).performClick();
        back(d, prompt);
        assertTrue(waitFor(() -> find(screen(d), "订单已取消") != null));
        // The detail's intent carries ORDER_ID, which is used to check status 0 on the backend.
        String id = d.get().getIntent().getStringExtra("ORDER_ID");
        assertEquals("0", status(id));
    }

    @Test
    public void theSellerRefundsAPaidOrderInItsDetail() {
        String id = seededOrder();
        // Acting as m2, the seller of the seeded order, the test builds the detail from an intent.
        Constant.memberId = "m2";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("ORDER_ID", id);
        ActivityController<OrderDetailActivity> d = Robolectric.buildActivity(OrderDetailActivity.class, i).setup();
        assertTrue(waitFor(() -> find(screen(d), "订单待发货") != null));
        find(screen(d), "退款").performClick();
        // The refund closes the order, which the backend reports as status 7.
        assertTrue(waitFor(() -> find(screen(d), "订单已关闭") != null));
        assertEquals("7", status(id));
    }

    @Test
    public void confirmingAnOrderChangedElsewhereShowsTheBackendsMessage() {
        String id = seededOrder();
        api("appOrder/delivery?ORDER_ID=" + id + "&LOGISTICS_COMPANY=SF");
        Constant.memberId = "m1";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("ORDER_ID", id);
        ActivityController<OrderDetailActivity> d = Robolectric.buildActivity(OrderDetailActivity.class, i).setup();
        assertTrue(waitFor(() -> find(screen(d), "确认收货") != null));
        // The order is confirmed on the backend after the screen loaded, so the screen still
        // offers confirm, and the click must show the backend's status-changed message.
        api("appOrder/confirm?ORDER_ID=" + id);
        find(screen(d), "确认收货").performClick();
        assertTrue(toast("订单状态已改变，请刷新"));
    }

    @Test
    public void anotherAddressChosenFromTheListIsTheOrdersAddress() {
        // Saves a second address for m1 with contact 李四, percent-encoded in the URL, besides the
        // one shown by default.
        api("appaddress/save.do?MEMBER_ID=m1&ADDRESS_LINKMAN=%E6%9D%8E%E5%9B%9B&ADDRESS_PHONE=13900000000&ADDRESS_CITY=%E4%B8%8A%E6%B5%B7%E5%B8%82&ADDRESS_DETAIL=1&ADDRESS_POSTALCODE=200120");
        ActivityController<OrderConfirmationActivity> c = confirm("m1");
        assertTrue(waitFor(() -> text(c.get(), R.id.orderconfirm_name_tv).equals("王小艺")));
        c.get().findViewById(R.id.orderconfirm_footer_useaddress_btn).performClick();
        ActivityController<ShippingAddressActivity> pick = open(c, ShippingAddressActivity.class);
        android.widget.ListView lv = (android.widget.ListView) pick.get().findViewById(R.id.shipping_address_lv);
        assertTrue(waitFor(() -> find(lv, "李四") != null));
        // The click passes the row's index among the list's children as the position.
        View row = rowOf(find(lv, "李四"), lv);
        lv.performItemClick(row, lv.indexOfChild(row), 0);
        back(c, pick);
        assertEquals("李四", text(c.get(), R.id.orderconfirm_name_tv));
        c.get().findViewById(R.id.confirmorder_pay_btn).performClick();
        assertTrue(toast("取消支付！"));
        // The saved order carries 李四 as consignee, so the picked address reached the backend.
        assertTrue(api("appOrder/buyOrderList?MEMBER_ID=m1&ORDER_STATUS=1").contains("\"ORDER_CONSIGNEE_NAME\":\"李四\""));
    }
}
