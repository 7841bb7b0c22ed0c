/*
 * Walks from the guide screen to MainActivity and checks the tabs. The guide's ViewPager has four
 * pages, and its go button is visible on the last one. Clicking it opens MainActivity on the home
 * tab. The category tab becomes current when clicked, while cart and Me each start LoginActivity
 * and leave category selected.
 */
package com.lansalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lansalor.activity.LeadActivity;
import com.lansalor.activity.LoginActivity;
import com.lansalor.activity.MainActivity;
import com.lansalor.constant.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainTabsTest extends AppTest {
    @Test
    public void guideGoesToMainWhoseTabsSwitchAndCartAndPersonalAskForLogin() {
        LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        final ViewPager pager = (ViewPager) lead.findViewById(R.id.viewpager);
        // The pager gets its adapter only after setup, so the test waits for it before counting
        // pages.
        assertTrue(waitFor(() -> pager.getAdapter() != null));
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the four pages, where the go button must be visible.
        pager.setCurrentItem(3);
        View go = lead.findViewById(R.id.lead_go_btn);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        MainActivity main = follow(lead, MainActivity.class);
        FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        assertEquals(Constant.HOME, host.getCurrentTabTag());
        main.findViewById(R.id.main_category_rbtn).performClick();
        assertEquals(Constant.CATEGORY, host.getCurrentTabTag());
        main.findViewById(R.id.main_shopcart_rbtn).performClick();
        // The cart click leaves category current and starts LoginActivity instead of switching
        // tabs.
        assertEquals(Constant.CATEGORY, host.getCurrentTabTag());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.main_personal_rbtn).performClick();
        assertEquals(Constant.CATEGORY, host.getCurrentTabTag());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
