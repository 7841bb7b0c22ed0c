package com.lansalor;

import static com.lansalor.LoginTest.loginFromMeTab;
import static com.lansalor.LoginTest.open;
import static com.lansalor.LoginTest.started;
import static com.lansalor.LoginTest.submit;
import static com.lansalor.LoginTest.toast;
import static com.lansalor.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.lansalor.activities.AboutActivity;
import com.lansalor.activities.CopyrightActivity;
import com.lansalor.activity.AccountManagerActivity;
import com.lansalor.activity.AddPicFromTowWayActivity;
import com.lansalor.activity.AdjustMyImageActivity;
import com.lansalor.activity.ApplySellerActivity;
import com.lansalor.activity.ArtDetailActivity;
import com.lansalor.activity.ChangeNicknameActivity;
import com.lansalor.activity.ChangePasswordActivity;
import com.lansalor.activity.ChatListActivity;
import com.lansalor.activity.CollectionActivity;
import com.lansalor.activity.HelpAndFeedbackActivity;
import com.lansalor.activity.LoginActivity;
import com.lansalor.activity.MainActivity;
import com.lansalor.activity.OrderListActivity;
import com.lansalor.activity.ProgressBarActivity;
import com.lansalor.activity.ShippingAddressActivity;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.PhotoEventBus;
import com.lansalor.photo.SelectPhotoActivity;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.SPUtils;
import com.lansalor.waterfall.XListView;
import com.ypy.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AccountTest extends AppTest {

    @Before
    public void freshBus() throws Exception {
        LoginTest.newBus();
    }

    /** Logs in as the plain member through the login screen and shows the Me tab with its recommendations. */
    private ActivityController<MainActivity> meTab() {
        ActivityController<LoginActivity> login = loginFromMeTab();
        submit(login.get(), "13800000001", "123456");
        assertTrue(started(login.get()));
        ActivityController<MainActivity> main = open(login, MainActivity.class);
        main.get().findViewById(R.id.main_personal_rbtn).performClick();
        assertEquals(Constant.PERSONAL, ((FragmentTabHost) main.get().findViewById(android.R.id.tabhost)).getCurrentTabTag());
        assertTrue(waitFor(() -> {
            XListView list = (XListView) main.get().findViewById(R.id.personal_lv);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 2;
        }));
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private String backend(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/lansalor/" + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.ISO_8859_1.name());
        }
    }

    private String myInfo(String key) throws Exception {
        return JsonUtils.getString(utf8(backend("appMember/getMyInfo?MEMBER_ID=m1")), "data", key, null);
    }

    private static String utf8(String raw) {
        return new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    @Test
    public void meTabShowsTheMemberOpensEachEntryAndRecommendedGoodsAndAboutOpensCopyright() throws Exception {
        MainActivity main = meTab().get();
        assertEquals("小艺", text(main, R.id.personset_username_tv));
        Object[][] entries = {
            {R.id.personset_loginll, AccountManagerActivity.class},
            {R.id.personset_order_tv, OrderListActivity.class},
            {R.id.personset_mylove_tv, CollectionActivity.class},
            {R.id.personset_addressmanager_tv, ShippingAddressActivity.class},
            {R.id.personset_seller_tv, ApplySellerActivity.class},
            {R.id.personset_help_tv, HelpAndFeedbackActivity.class},
            {R.id.personal_message_iv, ChatListActivity.class},
            {R.id.personset_setting_tv, AboutActivity.class},
        };
        for (Object[] e : entries) {
            assertEquals(((Class<?>) e[1]).getName(), click(main, (Integer) e[0]).getComponent().getClassName());
        }
        assertEquals("ORDERLIST_ALL", click(main, R.id.personset_order_tv).getStringExtra("ORDERLIST_CURRENTPAGE"));

        XListView list = (XListView) main.findViewById(R.id.personal_lv);
        String first = String.valueOf(JsonUtils.getJsonList(utf8(backend("appGoods/getRecommendGoods")), "data").get(0).get("GOODS_ID"));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ArtDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first, detail.getStringExtra("GOODS_ID"));

        main.findViewById(R.id.personset_setting_tv).performClick();
        AboutActivity about = AppTest.follow(main, AboutActivity.class);
        String version = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.lansalor", 0).versionName;
        assertTrue(text(about, R.id.about_txt_version).contains(version));
        about.findViewById(R.id.about_txt_version).performClick();
        CopyrightActivity copyright = AppTest.follow(about, CopyrightActivity.class);
        assertTrue(text(copyright, R.id.copyright_txt).contains("Copyright"));
    }
}
