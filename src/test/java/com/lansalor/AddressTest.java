package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lansalor.activities.MyAddAddressActivity;
import com.lansalor.activity.ShippingAddressActivity;
import com.lansalor.constant.Constant;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AddressTest extends ShopSteps {

    private ActivityController<ShippingAddressActivity> addresses() {
        Constant.memberId = "m1";
        ActivityController<ShippingAddressActivity> c = Robolectric.buildActivity(ShippingAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShippingAddressActivity.class)).setup();
        View list = c.get().findViewById(R.id.shipping_address_lv);
        assertTrue(waitFor(() -> find(list, "王小艺") != null));
        return c;
    }

    @Test
    public void anAddressIsPickedFromTheList() {
        ActivityController<ShippingAddressActivity> c = addresses();
        android.widget.ListView list = (android.widget.ListView) c.get().findViewById(R.id.shipping_address_lv);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(50, shadowOf(c.get()).getResultCode());
        assertEquals("ad1", ((Map<?, ?>) shadowOf(c.get()).getResultIntent().getSerializableExtra("address")).get("ADDRESS_ID"));
    }

    @Test
    public void aNewAddressIsCheckedThenSavedAndListed() {
        ActivityController<ShippingAddressActivity> c = addresses();
        c.get().findViewById(R.id.shipping_address_add).performClick();
        ActivityController<MyAddAddressActivity> add = next(c, MyAddAddressActivity.class);
        MyAddAddressActivity a = add.get();
        a.findViewById(R.id.my_address_btn_suss).performClick();
        assertEquals("请选择地区", toast());
        ((TextView) a.findViewById(R.id.my_address_city)).setText("上海市浦东新区");
        ((TextView) a.findViewById(R.id.my_address_detaile)).setText("世纪大道1号");
        ((TextView) a.findViewById(R.id.my_address_name)).setText("李四");
        a.findViewById(R.id.my_address_btn_suss).performClick();
        assertEquals("请输入联系电话", toast());
        ((TextView) a.findViewById(R.id.my_address_phone)).setText("13900000000");
        ((TextView) a.findViewById(R.id.my_address_code)).setText("200120");
        a.findViewById(R.id.my_address_btn_suss).performClick();
        assertTrue(waitFor(() -> "添加成功".equals(toast())));
        assertTrue(a.isFinishing());
        add.pause();
        c.restart().resume();
        assertTrue(waitFor(() -> find(c.get().findViewById(R.id.shipping_address_lv), "李四") != null));
    }
}
