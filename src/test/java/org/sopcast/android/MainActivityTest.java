/*
 * Checks that each side-menu tab turns the main pager to its own page and fragment class, and that
 * the settings page shows auto start off on a fresh install.
 */
package org.sopcast.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.live.menu.MenuFragment;
import app.live.menu.SettingFragment;
import app.live.menu.UserFragment;
import app.live.menu.VodFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class MainActivityTest {
    private AppDriver app;

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void eachTabOfTheSideMenuShowsItsPage() throws Exception {
        app = new AppDriver();
        SopCast activity = app.start();
        String[] tabs = {"liveButton", "vodButton", "settingButton", "menuTabButton"};
        Class<?>[] pages = {MenuFragment.class, VodFragment.class, SettingFragment.class, UserFragment.class};
        // The index in tabs is also the pager position expected after the click, and pages gives
        // the fragment class expected there.
        for (int i = tabs.length - 1; i >= 0; i--) {
            app.view(tabs[i]).performClick();
            app.settle();
            assertEquals(i, activity.viewPager.getCurrentItem());
            assertEquals(pages[i], activity.pagerAdapter.currentFragment.getClass());
        }
        app.view("settingButton").performClick();
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Start on boot Off"));
    }
}
