package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.lansalor.activities.OffLinePaymentActivity;
import com.lansalor.activity.CancelOrderPromptActivity;
import com.lansalor.activity.ChoicePayWayActivity;
import com.lansalor.activity.OrderConfirmationActivity;
import com.lansalor.activity.OrderListActivity;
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
        Constant.memberId = member;
        api("appcart/addGoods?MEMBER_ID=" + member + "&GOODS_SKU_ID=k3&GOODS_COUNT=1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmationActivity.class);
        i.putExtra("SHOPCART_CONFIRM_DATA", (Serializable) JsonUtils.getJsonList(api("appcart/getGoods?MEMBER_ID=" + member), "data", "GOODS_ZC"));
        ActivityController<OrderConfirmationActivity> c = Robolectric.buildActivity(OrderConfirmationActivity.class, i).setup();
        assertEquals("￥3800.0", text(c.get(), R.id.orderconfirm_totalprice_tv));
        return c;
    }

    @Test
    public void anOrderPaidOnlineThroughTheUnpaidStandInStaysToPay() {
        ActivityController<OrderConfirmationActivity> c = confirm("m1");
        assertTrue(waitFor(() -> text(c.get(), R.id.orderconfirm_name_tv).equals("王小艺")));
        assertEquals("北京市朝阳区建国路88号1单元", text(c.get(), R.id.orderconfirm_address_tv));
        c.get().findViewById(R.id.confirmorder_pay_btn).performClick();
        assertTrue(waitFor(() -> "取消支付！".equals(toast())));
        String toPay = api("appOrder/buyOrderList?MEMBER_ID=m1&ORDER_STATUS=1");
        assertTrue(toPay, toPay.contains("\"GOODS_SKU_ID\":\"k3\""));
        assertTrue(api("appcart/getGoods?MEMBER_ID=m1").contains("\"GOODS_ZC\":[]"));
    }

    @Test
    public void anOrderPaidOfflineShowsItsNumbersAndAmount() {
        ActivityController<OrderConfirmationActivity> c = confirm("m1");
        assertTrue(waitFor(() -> text(c.get(), R.id.orderconfirm_name_tv).equals("王小艺")));
        c.get().findViewById(R.id.orderconfirm_footer_offline_ll).performClick();
        c.get().findViewById(R.id.confirmorder_pay_btn).performClick();
        assertTrue(waitFor(() -> shadowOfNext(c)));
        ActivityController<OffLinePaymentActivity> off = next(c, OffLinePaymentActivity.class);
        String code = JsonUtils.getJsonList(api("appOrder/buyOrderList?MEMBER_ID=m1&ORDER_STATUS=1"), "data").get(0).get("INDENT_NUMBER").toString();
        assertTrue(waitFor(() -> text(off.get(), R.id.offline_orderno).equals(code)));
        assertEquals("付款金额：￥3800.0", text(off.get(), R.id.offline_payamount));
    }

    private static boolean shadowOfNext(ActivityController<?> c) {
        return org.robolectric.Shadows.shadowOf(c.get()).peekNextStartedActivity() != null;
    }

    @Test
    public void noAddressGetsTheAppsMessage() {
        ActivityController<OrderConfirmationActivity> c = confirm("m2");
        assertTrue(waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        c.get().findViewById(R.id.confirmorder_pay_btn).performClick();
        assertEquals("请选择收货地址！", toast());
        assertTrue(api("appOrder/buyOrderList?MEMBER_ID=m2").contains("\"data\":[]"));
    }

    private ActivityController<OrderListActivity> toPayList() {
        Constant.memberId = "m1";
        api("appOrder/save?MEMBER_ID=m1&ADDRESS_ID=ad1&info=%7B%22k3%22%3A%221%22%7D");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        i.putExtra("ORDERLIST_CURRENTPAGE", "ORDERLIST_WAITPAYMENT");
        ActivityController<OrderListActivity> c = Robolectric.buildActivity(OrderListActivity.class, i).setup();
        assertTrue(waitFor(() -> find(c.get().findViewById(android.R.id.tabcontent), "Pay") != null));
        return c;
    }

    @Test
    public void payingLaterOfflineShowsTheOrdersAmount() {
        ActivityController<OrderListActivity> list = toPayList();
        assertTrue(find(list.get().findViewById(android.R.id.tabcontent), "Awaiting payment") != null);
        find(list.get().findViewById(android.R.id.tabcontent), "Pay").performClick();
        ActivityController<ChoicePayWayActivity> pay = next(list, ChoicePayWayActivity.class);
        pay.get().findViewById(R.id.choise_payway_sure_btn).performClick();
        assertTrue(waitFor(() -> "取消支付！".equals(toast())));
        find(pay.get().findViewById(R.id.choise_payway_rg), "Offline").performClick();
        pay.get().findViewById(R.id.choise_payway_sure_btn).performClick();
        ActivityController<OffLinePaymentActivity> off = next(pay, OffLinePaymentActivity.class);
        assertEquals("付款金额：￥3800.0", text(off.get(), R.id.offline_payamount));
    }

    @Test
    public void cancellingFromTheListCancelsTheOrder() {
        ActivityController<OrderListActivity> list = toPayList();
        find(list.get().findViewById(android.R.id.tabcontent), "Cancel order").performClick();
        Intent request = org.robolectric.Shadows.shadowOf(list.get()).peekNextStartedActivity();
        ActivityController<CancelOrderPromptActivity> prompt = next(list, CancelOrderPromptActivity.class);
        prompt.get().findViewById(R.id.cancelorder_yes_text).performClick();
        back(list, request, prompt);
        assertTrue(waitFor(() -> api("appOrder/buyOrderList?MEMBER_ID=m1&ORDER_STATUS=0").contains("\"GOODS_SKU_ID\":\"k3\"")));
        assertTrue(waitFor(() -> find(list.get().findViewById(android.R.id.tabcontent), "Pay") == null));
    }
}
