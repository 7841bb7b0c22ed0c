/*
 * Tests the scene screen, TransitionActivity, with its background picture and goods picture.
 * served treats an ImageView as showing a backend picture when its bitmap is 8 pixels wide, taking
 * the top layer of a LayerDrawable first. The tests open the scene from MainActivity's scene tab
 * and from a goods detail link. They change the background through the system-scene list, the
 * album and the camera, and check where back goes. Album answers MediaStore queries with one row
 * whose DATA column is the static path set before the album opens.
 */
package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import com.lansalor.activity.ArtDetailActivity;
import com.lansalor.activity.MainActivity;
import com.lansalor.activity.ScenePullActivity;
import com.lansalor.activity.SystemSceneActivity;
import com.lansalor.activity.TransitionActivity;
import com.lansalor.photo.SelectPhotoActivity;
import com.lansalor.constant.Constant;
import com.lansalor.waterfall.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class SceneTest extends AppTest {

    /** True once the view shows a picture served by the backend (its placeholder is 8 x 8). */
    static boolean served(ImageView v) {
        Drawable d = v.getDrawable();
        if (d instanceof LayerDrawable) {
            // A LayerDrawable is unwrapped to its last layer, the one drawn on top.
            d = ((LayerDrawable) d).getDrawable(((LayerDrawable) d).getNumberOfLayers() - 1);
        }
        // A null or non-bitmap drawable fails the instanceof check, so an empty view counts as not
        // served.
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 8;
    }

    @Test
    public void sceneButtonShowsFirstSceneTakesPickedGoodsAndBackReturnsToTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Category is selected first so the back button can be checked to return to it.
        main.findViewById(R.id.main_category_rbtn).performClick();
        main.findViewById(R.id.main_scene_rbtn).performClick();
        TransitionActivity scene = follow(main, TransitionActivity.class);
        ImageView background = (ImageView) scene.findViewById(R.id.transition_img_backgroud);
        ImageView goods = (ImageView) scene.findViewById(R.id.transition_img_show);
        assertTrue(waitFor(() -> served(background)));
        // No goods picture is shown until one is picked from the list.
        assertTrue(!served(goods));

        scene.findViewById(R.id.transition_img_good).performClick();
        ScenePullActivity pull = follow(scene, ScenePullActivity.class);
        XListView list = (XListView) pull.findViewById(R.id.list);
        assertTrue(waitFor(() -> list.getItemAtPosition(0) != null));
        // Position 0 with a null view picks the first item; the pull list then finishes and the
        // goods picture loads.
        list.performItemClick(null, 0, 0);
        assertTrue(pull.isFinishing());
        assertTrue(waitFor(() -> served(goods)));

        scene.findViewById(R.id.transition_img_back).performClick();
        // Back starts MainActivity with CURRENT_PAGE set to the category tab and finishes the
        // scene.
        Intent back = shadowOf(scene).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Constant.CATEGORY, back.getStringExtra(Constant.CURRENT_PAGE));
        assertTrue(scene.isFinishing());
    }

    @Test
    public void backgroundComesFromSystemSceneAlbumOrCamera() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TransitionActivity.class);
        // Started with a plain intent, the screen still loads a background of its own.
        TransitionActivity scene = Robolectric.buildActivity(TransitionActivity.class, start).setup().get();
        ImageView background = (ImageView) scene.findViewById(R.id.transition_img_backgroud);
        assertTrue(waitFor(() -> served(background)));
        // Kept so the system-scene pick can be shown to change the drawable.
        Drawable first = background.getDrawable();

        // the scene button's popup: system scenes (only SCENE_TYPE 1), the second one replaces the first
        scene.findViewById(R.id.transition_img_scene).performClick();
        popup().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        SystemSceneActivity system = follow(scene, SystemSceneActivity.class);
        XListView list = (XListView) system.findViewById(R.id.list);
        assertTrue(waitFor(() -> list.getItemAtPosition(0) != null));
        assertEquals(null, list.getItemAtPosition(2));
        list.performItemClick(null, 1, 0);
        assertTrue(system.isFinishing());
        // Comparing with the first drawable by reference shows a new picture was set, not just a
        // served one still there.
        assertTrue(waitFor(() -> served(background) && background.getDrawable() != first));

        // the popup's album: the picked local picture
        File picture = picture("album.png");
        // Album returns this path for every query, so the album lists the copied picture.
        Album.path = picture.getPath();
        // Registering Album under MediaStore's authority sends content resolver queries for that
        // authority to it.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        scene.findViewById(R.id.transition_img_scene).performClick();
        // In this popup btn_take_photo is the button that starts SelectPhotoActivity.
        popup().getContentView().findViewById(R.id.btn_take_photo).performClick();
        Intent pick = shadowOf(scene).getNextStartedActivity();
        assertEquals(SelectPhotoActivity.class.getName(), pick.getComponent().getClassName());
        SelectPhotoActivity album = Robolectric.buildActivity(SelectPhotoActivity.class, pick).setup().get();
        // The picker's grid is the first child of its content view.
        GridView grid = (GridView) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(null, 0, 0);
        // The chosen path is in the background's tag right after the click, before the bitmap is
        // checked.
        assertEquals(picture.getPath(), background.getTag());
        assertTrue(waitFor(() -> background.getDrawable() instanceof BitmapDrawable));

        // the camera: the photo taken comes back as request 2
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage was reported mounted just before this click.
        scene.findViewById(R.id.transition_img_came).performClick();
        ShadowActivity.IntentForResult camera;
        // Started-for-result intents are taken in turn until one has request code 2; the loop also
        // stops at null when none are left.
        do {
            camera = shadowOf(scene).getNextStartedActivityForResult();
        } while (camera != null && camera.requestCode != 2);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera app runs under Robolectric, so the placeholder picture is written to the
        // output file the intent named.
        copyPlaceholder(new File(output.getPath()));
        // RESULT_OK goes back for request code 2 with null data, so the screen must take the photo
        // from its own output path.
        shadowOf(scene).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(output.getPath(), background.getTag());
        assertTrue(waitFor(() -> background.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void goodsDetailSceneLinkShowsTheCoverAndBackOnlyCloses() {
        // Opens the goods detail for g1 and a1 through the AppTest helper.
        ArtDetailActivity art = goodsDetail("g1", "a1").get();
        ViewPager pager = (ViewPager) art.findViewById(R.id.artdetail_viewpager);
        assertTrue(waitFor(() -> pager.getChildCount() > 0));
        WebView page = (WebView) pager.getChildAt(0).findViewById(R.id.artdetail_webview);
        // the detail page's scene link (appGoods/getDetail: <a href="scene?FLAG=3&ID=...">)
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "http://203.0.113.10:8080/lansalor/appGoods/scene?FLAG=3&ID=img/goods/g1.png");
        // Calling the WebView client's shouldOverrideUrlLoading with the scene link acts like a
        // tap on it and starts TransitionActivity.
        TransitionActivity scene = follow(art, TransitionActivity.class);
        ImageView goods = (ImageView) scene.findViewById(R.id.transition_img_show);
        assertTrue(waitFor(() -> served(goods)));

        scene.findViewById(R.id.transition_img_back).performClick();
        // Opened from a goods detail, back only finishes the scene; unlike the tab path, nothing
        // is started.
        assertEquals(null, shadowOf(scene).getNextStartedActivity());
        assertTrue(scene.isFinishing());
    }

    /** The device's media store, holding one picture. */
    public static class Album extends ContentProvider {
        /**
         * Static so the test can set the path before Robolectric creates the provider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets a one-row cursor holding only the DATA column, whatever the URI,
            // projection or selection.
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            cursor.addRow(new Object[] { path });
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static File picture(String name) throws IOException {
        // The file goes in the app's cache directory under the given name.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        copyPlaceholder(f);
        return f;
    }

    private static void copyPlaceholder(File to) throws IOException {
        // mkdirs creates the target's folder, such as the camera output's directory, if it is
        // missing.
        to.getParentFile().mkdirs();
        try (InputStream in = SceneTest.class.getResourceAsStream("/backend/placeholder.png")) {
            // REPLACE_EXISTING lets a file that already exists be overwritten; try-with-resources
            // closes the resource stream.
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
