/*
 * Tests the address list, the address editor and the region picker against the backend
 * replacement's addresses for member m1. addresses sets the member id directly, without a login,
 * and waits for the seed address of "王小艺" before each test uses the list. Rows are located by
 * their text, and clicks are made at adapter positions. Results are checked both in the list after
 * it restarts and in the backend.
 */
package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lansalor.activities.MyAddAddressActivity;
import com.lansalor.activities.MySelectCityActivity;
import com.lansalor.activity.ShippingAddressActivity;
import com.lansalor.constant.Constant;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class AddressTest extends ShopSteps {

    private ActivityController<ShippingAddressActivity> addresses() {
        // The list screen only reads the member id, so setting it stands in for logging in.
        Constant.memberId = "m1";
        ActivityController<ShippingAddressActivity> c = Robolectric.buildActivity(ShippingAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShippingAddressActivity.class)).setup();
        View list = c.get().findViewById(R.id.shipping_address_lv);
        // The list is filled by an answer from a background thread, so the test polls until the
        // seed row appears.
        assertTrue(waitFor(() -> find(list, "王小艺") != null));
        return c;
    }

    @Test
    public void anAddressIsPickedFromTheList() {
        ActivityController<ShippingAddressActivity> c = addresses();
        android.widget.ListView list = (android.widget.ListView) c.get().findViewById(R.id.shipping_address_lv);
        // Tapping a row in pick mode must finish with result code 50 and hand back the address map
        // of seed address ad1.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(50, shadowOf(c.get()).getResultCode());
        assertEquals("ad1", ((Map<?, ?>) shadowOf(c.get()).getResultIntent().getSerializableExtra("address")).get("ADDRESS_ID"));
    }

    /** Picks the named entry in the province/city/district list. */
    private static void pick(ListView lv, String name) {
        assertTrue(waitFor(() -> find(lv, name) != null));
        // performItemClick takes an adapter position, so the row's child index is offset by the
        // first visible position.
        View row = rowOf(find(lv, name), lv);
        lv.performItemClick(row, lv.getFirstVisiblePosition() + lv.indexOfChild(row), 0);
    }

    /** The view with that id in the address row that shows the given name. */
    private static View inRow(ActivityController<ShippingAddressActivity> c, String name, int id) {
        ListView lv = (ListView) c.get().findViewById(R.id.shipping_address_lv);
        // The row is found through the text it shows, so this works whatever position the address
        // holds in the list.
        return rowOf(find(lv, name), lv).findViewById(id);
    }

    @Test
    public void aNewAddressWithThePickedCityIsCheckedThenSavedAsTheDefault() {
        ActivityController<ShippingAddressActivity> c = addresses();
        c.get().findViewById(R.id.shipping_address_add).performClick();
        ActivityController<MyAddAddressActivity> add = open(c, MyAddAddressActivity.class);
        MyAddAddressActivity a = add.get();
        // Submitting an empty form must first ask for a region.
        a.findViewById(R.id.my_address_btn_suss).performClick();
        assertEquals("请选择地区", toast());

        a.findViewById(R.id.my_address_city).performClick();
        ActivityController<MySelectCityActivity> city = open(add, MySelectCityActivity.class);
        ListView lv = (ListView) city.get().findViewById(R.id.lv_city);
        // The picker goes from province to city to district. "上海市" is both the province and the
        // city, hence the two picks with the same name.
        pick(lv, "上海市");
        pick(lv, "上海市");
        pick(lv, "浦东新区");
        city.get().findViewById(R.id.btn_submit).performClick();
        back(add, city);
        // The returned region is the three names joined with no separator.
        assertEquals("上海市上海市浦东新区", text(a, R.id.my_address_city));

        ((TextView) a.findViewById(R.id.my_address_detaile)).setText("世纪大道1号");
        ((TextView) a.findViewById(R.id.my_address_name)).setText("李四");
        // With name and detail filled but no phone, the editor must ask for the contact phone.
        a.findViewById(R.id.my_address_btn_suss).performClick();
        assertEquals("请输入联系电话", toast());
        ((TextView) a.findViewById(R.id.my_address_phone)).setText("13900000000");
        ((TextView) a.findViewById(R.id.my_address_code)).setText("200120");
        ((CheckBox) a.findViewById(R.id.my_address_default)).setChecked(true);
        a.findViewById(R.id.my_address_btn_suss).performClick();
        assertTrue(toast("添加成功"));
        assertTrue(a.isFinishing());
        // Pausing the editor and restarting the list as the system would lets the list reload from
        // the backend.
        add.pause();
        c.restart().resume();
        assertTrue(waitFor(() -> find(c.get().findViewById(R.id.shipping_address_lv), "上海市上海市浦东新区世纪大道1号") != null));
        // The new address checked as default must show as the default, and the seed address must
        // now offer "设为默认".
        assertEquals("默认地址", ((TextView) inRow(c, "李四", R.id.shipping_address_item_btn1)).getText().toString());
        assertEquals("设为默认", ((TextView) inRow(c, "王小艺", R.id.shipping_address_item_btn1)).getText().toString());
    }

    @Test
    public void anAddressIsEditedFromTheList() {
        ActivityController<ShippingAddressActivity> c = addresses();
        inRow(c, "王小艺", R.id.shipping_address_item_btn2).performClick();
        ActivityController<MyAddAddressActivity> edit = open(c, MyAddAddressActivity.class);
        // The editor opens filled with the region of the row being edited.
        assertEquals("北京市朝阳区", text(edit.get(), R.id.my_address_city));
        ((TextView) edit.get().findViewById(R.id.my_address_name)).setText("王大艺");
        edit.get().findViewById(R.id.my_address_btn_suss).performClick();
        assertTrue(toast("修改成功"));
        assertTrue(edit.get().isFinishing());
        edit.pause();
        c.restart().resume();
        assertTrue(waitFor(() -> find(c.get().findViewById(R.id.shipping_address_lv), "王大艺") != null));
        // After the edit the renamed address still shows as the default, as the seed address was
        // before.
        assertEquals("默认地址", ((TextView) inRow(c, "王大艺", R.id.shipping_address_item_btn1)).getText().toString());
    }

    @Test
    public void anAddressIsDeletedAfterTheAppAsks() {
        // Adds a second address through the backend before the screen opens, so the list starts
        // with two rows.
        api("appaddress/save.do?MEMBER_ID=m1&ADDRESS_LINKMAN=Li&ADDRESS_PHONE=13900000000&ADDRESS_CITY=SH&ADDRESS_DETAIL=1&ADDRESS_POSTALCODE=200120");
        ActivityController<ShippingAddressActivity> c = addresses();
        assertTrue(waitFor(() -> find(c.get().findViewById(R.id.shipping_address_lv), "Li") != null));
        inRow(c, "Li", R.id.shipping_address_item_btn3).performClick();
        // Deletion happens only after the dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "删除成功".equals(toast()) && find(c.get().findViewById(R.id.shipping_address_lv), "Li") == null));
        // The deleted address must also be gone from the backend's list.
        assertTrue(!api("appaddress/list.do?MEMBER_ID=m1").contains("\"Li\""));
        // the last one too: its row goes (a tap on it would pick from an empty list)
        inRow(c, "王小艺", R.id.shipping_address_item_btn3).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the last address must leave the list empty and show the toast asking to add a
        // new address.
        assertTrue(toast("添加新地址"));
        assertEquals(0, ((ListView) c.get().findViewById(R.id.shipping_address_lv)).getCount());
    }

    @Test
    public void thePickerWantsAProvinceAndACity() {
        ActivityController<MySelectCityActivity> city = Robolectric.buildActivity(MySelectCityActivity.class).setup();
        // With nothing picked, submitting must ask for a province, and switching to the city tab
        // must say no province is chosen.
        city.get().findViewById(R.id.btn_submit).performClick();
        assertEquals("省不能为空", toast());
        city.get().findViewById(R.id.rb_city).performClick();
        assertEquals("您还没有选择省份", toast());
        pick((ListView) city.get().findViewById(R.id.lv_city), "广东省");
        city.get().findViewById(R.id.btn_submit).performClick();
        assertEquals("城市不能为空", toast());
        // a city of the province chosen before is not kept for another province
        pick((ListView) city.get().findViewById(R.id.lv_city), "广州市");
        // Going back to provinces and picking another one must drop the city chosen before, so
        // submitting still asks for a city and the picker stays open.
        city.get().findViewById(R.id.rb_province).performClick();
        pick((ListView) city.get().findViewById(R.id.lv_city), "上海市");
        city.get().findViewById(R.id.btn_submit).performClick();
        assertEquals("城市不能为空", toast());
        assertTrue(!city.get().isFinishing());
    }
}
