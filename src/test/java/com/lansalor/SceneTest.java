package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import com.lansalor.activity.MainActivity;
import com.lansalor.activity.ScenePullActivity;
import com.lansalor.activity.TransitionActivity;
import com.lansalor.constant.Constant;
import com.lansalor.waterfall.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SceneTest extends AppTest {

    /** True once the view shows a picture served by the backend (its placeholder is 8 x 8). */
    static boolean served(ImageView v) {
        Drawable d = v.getDrawable();
        if (d instanceof LayerDrawable) {
            d = ((LayerDrawable) d).getDrawable(((LayerDrawable) d).getNumberOfLayers() - 1);
        }
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 8;
    }

    @Test
    public void sceneButtonShowsFirstSceneTakesPickedGoodsAndBackReturnsToTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_category_rbtn).performClick();
        main.findViewById(R.id.main_scene_rbtn).performClick();
        TransitionActivity scene = follow(main, TransitionActivity.class);
        ImageView background = (ImageView) scene.findViewById(R.id.transition_img_backgroud);
        ImageView goods = (ImageView) scene.findViewById(R.id.transition_img_show);
        assertTrue(waitFor(() -> served(background)));
        assertTrue(!served(goods));

        scene.findViewById(R.id.transition_img_good).performClick();
        ScenePullActivity pull = follow(scene, ScenePullActivity.class);
        XListView list = (XListView) pull.findViewById(R.id.list);
        assertTrue(waitFor(() -> list.getItemAtPosition(0) != null));
        list.performItemClick(null, 0, 0);
        assertTrue(pull.isFinishing());
        assertTrue(waitFor(() -> served(goods)));

        scene.findViewById(R.id.transition_img_back).performClick();
        Intent back = shadowOf(scene).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Constant.CATEGORY, back.getStringExtra(Constant.CURRENT_PAGE));
        assertTrue(scene.isFinishing());
    }
}
