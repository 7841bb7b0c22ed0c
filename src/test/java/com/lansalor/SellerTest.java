/*
 * Covers seller accounts. meTab() logs a phone in from the Me tab and builds the fresh main screen
 * that the login asks for; sellerCentre() does this for the seller and opens the seller centre.
 * pick() stands in for the image picker by posting a bitmap event after the tile is tapped, and
 * application() reaches the seller application form. The tests fill the personal and company forms
 * step by step against each missing-field message, edit the seller's profile and logo, and check
 * that a failed update leaves the edit screen open once the backend is stopped.
 */
package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.lansalor.activity.AddPicFromTowWayActivity;
import com.lansalor.activity.ApplySellerActivity;
import com.lansalor.activity.AuthPublishActivity;
import com.lansalor.activity.ChangeSellerMsgActivity;
import com.lansalor.activity.LoginActivity;
import com.lansalor.activity.MainActivity;
import com.lansalor.activity.SellerActivity;
import com.lansalor.activity.SellerMsgActivity;
import com.lansalor.eventbus.BitmapEvenBus;
import com.ypy.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SellerTest extends AppTest {

    /** Logs in through the Me tab's login screen and returns the main screen showing the Me tab. */
    static ActivityController<MainActivity> meTab(String phone) {
        // This first main screen is built without an intent, so the Me tab sends it to the login
        // screen.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity start = home.get();
        toTab(start, R.id.main_personal_rbtn);
        // The first main screen is covered before the login screen is built, so the main screen
        // built after login is the only one left resumed.
        cover(home);
        LoginActivity login = loginThrough(Robolectric.buildActivity(LoginActivity.class,
                shadowOf(start).getNextStartedActivity()).setup(), phone);
        // Login's next started activity is a new main screen; its Me tab is then selected again.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        final MainActivity main = screen.get();
        toTab(main, R.id.main_personal_rbtn);
        // the Me tab is ready once its recommendations have come (their answer goes to every open screen)
        assertTrue(waitFor(() -> main.findViewById(R.id.personset_seller_tv) != null
                && ((android.widget.AdapterView<?>) main.findViewById(R.id.personal_lv)).getAdapter() != null));
        return screen;
    }

    /** Another screen comes on top: this one pauses and stops, as on a device (its fragments stop taking answers). */
    static void cover(ActivityController<?> screen) {
        // Pause comes before stop, in the same order as the platform lifecycle.
        screen.pause().stop();
    }

    /** The seller centre, opened from the Me tab of the seller m2. */
    static SellerActivity sellerCentre() {
        ActivityController<MainActivity> screen = meTab("13800000002");
        MainActivity main = screen.get();
        main.findViewById(R.id.personset_seller_tv).performClick();
        // The main screen is covered before the seller centre is followed, so the Me tab no longer
        // takes the centre's answers.
        cover(screen);
        final SellerActivity seller = follow(main, SellerActivity.class);
        // The seller's name appearing shows that the centre's profile answer has arrived.
        assertTrue(waitFor(() -> text(seller, R.id.seller_name_tv).equals("林青")));
        return seller;
    }

    /** Taps an image tile, which opens the picker; the picker's chain ends by posting the picture. */
    static void pick(Activity a, int tile) {
        a.findViewById(tile).performClick();
        // The picker is only checked by its recorded intent and is never built.
        assertEquals(AddPicFromTowWayActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The form receives this event as if the picker had returned a picture; an 8×8 bitmap is
        // enough to count as one.
        EventBus.getDefault().post(new BitmapEvenBus(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    /** The member's application form, reached from the Me tab's seller entry. */
    static AuthPublishActivity application(MainActivity main) {
        main.findViewById(R.id.personset_seller_tv).performClick();
        ApplySellerActivity apply = follow(main, ApplySellerActivity.class);
        apply.findViewById(R.id.applyseller_btn).performClick();
        return follow(apply, AuthPublishActivity.class);
    }

    @Test
    public void memberAppliesAsPersonalSellerAndMayNotApplyAgain() throws Exception {
        MainActivity main = meTab("13800000001").get();
        AuthPublishActivity auth = application(main);
        auth.findViewById(R.id.auth_submit_btn).performClick();
        // The form checks the name first, then the logo, then the ID pictures, so each submit
        // shows the next missing item.
        assertEquals("请输入艺术家名称！", toast());
        type(auth, R.id.auth_seller_name_et, "新卖家");
        auth.findViewById(R.id.auth_submit_btn).performClick();
        assertEquals("艺术家头像未上传！", toast());
        pick(auth, R.id.auth_logo_iv);
        pick(auth, R.id.auth_commen_positive_iv);
        auth.findViewById(R.id.auth_submit_btn).performClick();
        // Logo and front picture are accepted, so the back picture is the next one reported.
        assertEquals("卖家本人手持身份证（反面）照片未上传！", toast());
        pick(auth, R.id.auth_commen_negative_iv);
        auth.findViewById(R.id.auth_submit_btn).performClick();

        assertTrue(toast("卖家申请成功，请耐心等待！"));
        assertTrue(auth.isFinishing());
        String info = api("appMember/getMyInfo?MEMBER_ID=m1");
        // The member's info JSON must carry both status fields as strings.
        assertTrue(info, info.contains("\"AUTH_STATUS\":\"1\"") && info.contains("\"AUTH_TYPE\":\"1\""));

        // Drains the recorded start intents so that the assertNull below sees only what the second
        // tap starts.
        while (nextStarted() != null) {
            // the screens started so far
        }
        main.findViewById(R.id.personset_seller_tv).performClick();
        // A member whose application is pending gets a toast and no new screen.
        assertEquals("审核中ing！", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void companyApplicationNeedsTheLicencePictures() throws Exception {
        AuthPublishActivity auth = application(meTab("13800000001").get());
        auth.findViewById(R.id.auth_sellercategory_company_tv).performClick();
        // Choosing the company category reveals the licence tiles.
        assertEquals(View.VISIBLE, auth.findViewById(R.id.auth_company_businesslicense_iv).getVisibility());
        type(auth, R.id.auth_seller_name_et, "新机构");
        pick(auth, R.id.auth_logo_iv);
        pick(auth, R.id.auth_commen_positive_iv);
        pick(auth, R.id.auth_commen_negative_iv);
        auth.findViewById(R.id.auth_submit_btn).performClick();
        // With the name and the three common pictures in place, the business licence is the first
        // missing item.
        assertEquals("营业执照未上传！", toast());
        pick(auth, R.id.auth_company_businesslicense_iv);
        pick(auth, R.id.auth_company_tax_iv);
        pick(auth, R.id.auth_company_code_iv);
        auth.findViewById(R.id.auth_submit_btn).performClick();
        // Licence, tax and code pictures are given, so only the authorisation letter is still
        // missing.
        assertEquals("艺术家授权代理书未上传！", toast());
        pick(auth, R.id.auth_company_empowerment_iv);
        auth.findViewById(R.id.auth_submit_btn).performClick();
        assertTrue(toast("卖家申请成功，请耐心等待！"));
        String info = api("appMember/getMyInfo?MEMBER_ID=m1");
        // AUTH_TYPE "2" here, against "1" in the personal test, tells the two categories apart.
        assertTrue(info, info.contains("\"AUTH_TYPE\":\"2\""));
    }

    @Test
    public void sellerEditsProfileWithNewLogoAndSeesTheChange() throws Exception {
        SellerActivity seller = sellerCentre();
        seller.findViewById(R.id.seller_sellermsg_tv).performClick();
        final SellerMsgActivity msg = follow(seller, SellerMsgActivity.class);
        // The profile screen fills its fields from the seller's record; the name is the last to be
        // waited on before the others are read.
        assertTrue(waitFor(() -> text(msg, R.id.sellermsg_name_et).equals("林青")));
        assertEquals("以山水入油画。", text(msg, R.id.sellermsg_simpleintro_et));
        assertEquals("1978", text(msg, R.id.sellermsg_create_et));

        msg.findViewById(R.id.sellermsg_change_tv).performClick();
        final ChangeSellerMsgActivity change = follow(msg, ChangeSellerMsgActivity.class);
        // The edits are typed only after the prefilled name is in place.
        assertTrue(waitFor(() -> text(change, R.id.change_sellermsg_name_et).equals("林青")));
        type(change, R.id.change_sellermsg_name_et, "林青工作室");
        type(change, R.id.change_sellermsg_simpleintro_et, "山水与光");
        pick(change, R.id.change_sellermsg_logo_iv);
        change.findViewById(R.id.change_sellermsg_ok_tv).performClick();

        // Saving is asynchronous, so the test waits for the screen to finish rather than checking
        // at once.
        assertTrue(waitFor(() -> change.isFinishing()));
        // After saving, the change screen starts a fresh profile screen, which must show the new
        // name and intro.
        final SellerMsgActivity shown = follow(change, SellerMsgActivity.class);
        assertTrue(waitFor(() -> text(shown, R.id.sellermsg_name_et).equals("林青工作室")));
        assertEquals("山水与光", text(shown, R.id.sellermsg_simpleintro_et));
        String artist = api("appArtistbrand/getArtistByMember?MEMBER_ID=m2");
        // The new logo has replaced the old picture path in the backend record.
        assertTrue(artist, !artist.contains("img/artist/a1.png"));
    }

    @Test
    public void aFailedProfileUpdateSaysSoAndStays() {
        SellerActivity seller = sellerCentre();
        seller.findViewById(R.id.seller_sellermsg_tv).performClick();
        final SellerMsgActivity msg = follow(seller, SellerMsgActivity.class);
        msg.findViewById(R.id.sellermsg_change_tv).performClick();
        final ChangeSellerMsgActivity change = follow(msg, ChangeSellerMsgActivity.class);
        assertTrue(waitFor(() -> text(change, R.id.change_sellermsg_name_et).equals("林青")));
        // With the backend stopped, the save request cannot be answered.
        server.stop();
        change.findViewById(R.id.change_sellermsg_ok_tv).performClick();
        assertTrue(toast("更新信息失败，请重试！"));
        // The failed save leaves the edit screen open.
        assertTrue(!change.isFinishing());
    }
}
