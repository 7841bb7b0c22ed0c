/*
 * Pages the guide to its last page, presses Go, waits for home to load and prints the main
 * screen's view tree; it asserts nothing.
 */
package com.lansalor;

import android.support.v4.view.ViewPager;

import com.lansalor.activity.LeadActivity;
import com.lansalor.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: the guide, its Go pressed, and the main screen printed (run with -Dtest=StartApp). */
public class StartApp extends AppTest {
    @Test
    public void start() {
        final LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        final ViewPager pager = (ViewPager) lead.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        // The adapter is read again here, so the wait above must have found one.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        lead.findViewById(R.id.lead_go_btn).performClick();
        MainActivity main = follow(lead, MainActivity.class);
        waitFor(() -> homeLoaded(main));
        System.out.println(tree(main.getWindow().getDecorView(), ""));
    }
}
