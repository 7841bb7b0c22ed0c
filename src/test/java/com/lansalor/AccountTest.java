/*
 * Drives the Me tab and the account screens against the backend replacement, logged in as member
 * 13800000001. Every test starts from meTab, which logs in, switches to the Me tab and waits for
 * the recommended goods. Screens are then chained with open and back so each receives the intent
 * and result the system would hand it. Each change is checked both on screen and in the backend,
 * either through api or through the stored preferences.
 */
package com.lansalor;

import static com.lansalor.LoginTest.loginFromMeTab;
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

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AccountTest extends AppTest {

    /** Logs in as the plain member through the login screen and shows the Me tab with its recommendations. */
    private ActivityController<MainActivity> meTab() {
        // Gets the login screen that the Me tab asks for when nobody is logged in.
        ActivityController<LoginActivity> login = loginFromMeTab();
        submit(login.get(), "13800000001", "123456");
        // Waits until the login screen has asked for the next activity, which only happens after
        // the backend has accepted the login.
        assertTrue(started(login.get()));
        ActivityController<MainActivity> main = open(login, MainActivity.class);
        // toTab first waits for the home tab's answers, so none of them reaches the Me tab after
        // the switch.
        toTab(main.get(), R.id.main_personal_rbtn);
        assertEquals(Constant.PERSONAL, ((FragmentTabHost) main.get().findViewById(android.R.id.tabhost)).getCurrentTabTag());
        // Polls until the recommendation answer has filled the Me tab's list beyond two entries.
        assertTrue(waitFor(() -> {
            XListView list = (XListView) main.get().findViewById(R.id.personal_lv);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 2;
        }));
        return main;
    }

    /**
     * Takes the started intent off the activity's queue, so each call sees only what its own click
     * started. No activity is built for it.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String myInfo(String key) {
        // Reads member m1's profile from the backend and returns data.key, or null when the key is
        // absent.
        return JsonUtils.getString(api("appMember/getMyInfo?MEMBER_ID=m1"), "data", key, null);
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
        // Each entry's view must start exactly its listed activity. The intent is consumed, so the
        // order of entries does not matter.
        for (Object[] e : entries) {
            assertEquals(((Class<?>) e[1]).getName(), click(main, (Integer) e[0]).getComponent().getClassName());
        }
        assertEquals("ORDERLIST_ALL", click(main, R.id.personset_order_tv).getStringExtra("ORDERLIST_CURRENTPAGE"));

        XListView list = (XListView) main.findViewById(R.id.personal_lv);
        // The first recommended goods id, as the backend lists it, should be the one the first
        // list row opens.
        String first = String.valueOf(JsonUtils.getJsonList(api("appGoods/getRecommendGoods"), "data").get(0).get("GOODS_ID"));
        // Adapter positions count the header views, so the first goods row sits at position
        // getHeaderViewsCount().
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ArtDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first, detail.getStringExtra("GOODS_ID"));

        main.findViewById(R.id.personset_setting_tv).performClick();
        AboutActivity about = follow(main, AboutActivity.class);
        // The About screen must show the installed package's versionName, read from the package
        // manager rather than hard-coded.
        String version = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.lansalor", 0).versionName;
        assertTrue(text(about, R.id.about_txt_version).contains(version));
        about.findViewById(R.id.about_txt_version).performClick();
        CopyrightActivity copyright = follow(about, CopyrightActivity.class);
        assertTrue(text(copyright, R.id.copyright_txt).contains("版权所有"));
    }

    @Test
    public void avatarPickedCroppedAndUploadedChangesTheStoredAvatar() throws Exception {
        ActivityController<MainActivity> main = meTab();
        main.get().findViewById(R.id.personset_loginll).performClick();
        ActivityController<AccountManagerActivity> account = open(main, AccountManagerActivity.class);
        account.get().findViewById(R.id.accountmanager_image_fl).performClick();
        ActivityController<AddPicFromTowWayActivity> cancelled = open(account, AddPicFromTowWayActivity.class);
        cancelled.get().findViewById(R.id.authphoto_exit_tv).performClick();
        // Cancel must finish the sheet, otherwise back throws; the account screen is then resumed.
        back(account, cancelled); // Cancel closes the sheet
        account.get().findViewById(R.id.accountmanager_image_fl).performClick();
        ActivityController<AddPicFromTowWayActivity> sheet = open(account, AddPicFromTowWayActivity.class);
        // The album entry only has to ask for the picker; the test answers in its place through
        // the event bus below.
        assertEquals(SelectPhotoActivity.class.getName(),
                click(sheet.get(), R.id.authphoto_album_tv).getComponent().getClassName());

        // the picker answers with the chosen file, as SelectPhotoActivity does
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // Writes a 120 by 80 image, which is not square, so the square check at the end shows the
        // crop took effect.
        Bitmap picked = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        picked.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EventBus.getDefault().post(new PhotoEventBus(photo.getAbsolutePath(), 20));
        ProgressBarActivity progress = open(sheet, ProgressBarActivity.class).get();
        // The sheet finishes only after the progress screen has handled the photo, so both must be
        // finishing before the crop screen is followed.
        assertTrue(waitFor(() -> progress.isFinishing() && sheet.get().isFinishing()));
        AdjustMyImageActivity adjust = follow(sheet.get(), AdjustMyImageActivity.class);
        // The crop screen's image view needs a laid-out width before confirm can crop it.
        assertTrue(waitFor(() -> adjust.findViewById(R.id.imageView).getWidth() > 0));
        adjust.findViewById(R.id.confirm).performClick();

        assertTrue(toast("头像修改成功！"));
        // The path kept in preferences must match what the backend stores, and the bytes served at
        // that path must decode to a square image.
        String path = String.valueOf(SPUtils.get(account.get(), "MEMBER_IMAGE"));
        assertTrue(path.startsWith("upload/"));
        assertEquals(path, myInfo("MEMBER_IMAGE"));
        byte[] png = read(BASE + path);
        Bitmap stored = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(stored.getWidth(), stored.getHeight());
    }

    @Test
    public void nicknameAndPasswordChangeBackendAndMeTabThenLogOutReturnsHome() throws Exception {
        ActivityController<MainActivity> main = meTab();
        main.get().findViewById(R.id.personset_loginll).performClick();
        ActivityController<AccountManagerActivity> account = open(main, AccountManagerActivity.class);
        AccountManagerActivity screen = account.get();
        assertEquals("小艺", text(screen, R.id.accountmanager_nickname_tv));
        assertEquals("13800000001", text(screen, R.id.accountmanager_phone_tv));

        screen.findViewById(R.id.accountmanager_nickname_fl).performClick();
        ActivityController<ChangeNicknameActivity> nick = open(account, ChangeNicknameActivity.class);
        // Saving with an empty field must be refused with a toast, leaving the screen open.
        nick.get().findViewById(R.id.changenickname_save_btn).performClick();
        assertTrue(toast("昵称不能为空！"));
        type(nick.get(), R.id.changenickname_et, "新名字");
        nick.get().findViewById(R.id.changenickname_save_btn).performClick();
        assertTrue(waitFor(() -> nick.get().isFinishing()));
        // back fails unless the nickname screen has finished, then resumes the account screen,
        // which must show the new name.
        back(account, nick);
        assertEquals("新名字", text(screen, R.id.accountmanager_nickname_tv));
        assertEquals("新名字", myInfo("MEMBER_NICKNAME"));

        screen.findViewById(R.id.accountmanager_password_fl).performClick();
        ActivityController<ChangePasswordActivity> pass = open(account, ChangePasswordActivity.class);
        // A wrong old password is rejected by the backend. The second try changes only the old
        // field and keeps "abcdef" as the new one.
        type(pass.get(), R.id.changepassword_old_et, "000000");
        type(pass.get(), R.id.changepassword_new_et, "abcdef");
        pass.get().findViewById(R.id.changepassword_btn).performClick();
        assertTrue(toast("原密码错误"));
        type(pass.get(), R.id.changepassword_old_et, "123456");
        pass.get().findViewById(R.id.changepassword_btn).performClick();
        assertTrue(waitFor(() -> pass.get().isFinishing()));
        back(account, pass);
        // The stored password must now be 32 hex digits, a colon, then 64 hex digits, not the
        // typed text.
        assertTrue(String.valueOf(SPUtils.get(screen, "MEMBER_PASSWORD")).matches("[0-9a-f]{32}:[0-9a-f]{64}"));
        // The backend now takes the new password, answering code 1, and no longer the old one,
        // answering code 0.
        assertTrue(api("applogin/login.do?USERNAME=13800000001&PASSWORD=abcdef").contains("\"code\":\"1\""));
        assertTrue(api("applogin/login.do?USERNAME=13800000001&PASSWORD=123456").contains("\"code\":\"0\""));

        screen.findViewById(R.id.back_fl).performClick();
        assertTrue(screen.isFinishing());
        // The account screen is stopped and the main screen resumed as the system would do, so the
        // Me tab reloads the changed nickname.
        account.pause().stop();
        main.resume();
        assertEquals("新名字", text(main.get(), R.id.personset_username_tv));

        main.get().findViewById(R.id.personset_loginll).performClick();
        AccountManagerActivity again = open(main, AccountManagerActivity.class).get();
        // Logging out must clear the member id, the chat user and the stored nickname, then start
        // the main screen on the home page.
        again.findViewById(R.id.accountmanager_exit_tv).performClick();
        assertNull(Constant.memberId);
        assertNull(EMClient.getInstance().getCurrentUser());
        assertFalse(SPUtils.contains(again, "MEMBER_NICKNAME"));
        Intent home = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Constant.HOME, home.getStringExtra(Constant.CURRENT_PAGE));
    }
}
