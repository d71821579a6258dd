/*
 * Tests the settings page and two helpers. The settings choices must survive a restart, the boot
 * receiver must start the main activity, and clearing data must empty the favourites and rebuild
 * the group list. The update check reads release.properties in the driver's data directory. Each
 * test calls start itself, since @Before only builds the driver. Prefs must keep values of
 * different types apart under one key, and BoundedCache must evict its oldest entry.
 */
package org.sopcast.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.config.PrefKeys;
import app.config.store.GroupStore;
import app.live.util.BoundedCache;
import app.live.util.Prefs;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class SettingsTest {
    private AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
    }

    @After
    public void stop() {
        app.stop();
    }

    private String page() {
        app.view("settingButton").performClick();
        app.settle();
        return app.screen().split("\n")[1];
    }

    @Test
    public void autoStartAndPlayerKeepTheirChoiceAfterARestart() {
        app.start();
        assertTrue(page(), page().startsWith(" Start on boot Off Player Second player"));
        // Each click flips its setting. The player switches from the second player to the system
        // player, which sets playerIndex to 0.
        app.view("auto_start_bg").performClick();
        app.view("player_bg").performClick();
        assertEquals(0, SopCast.playerIndex);
        app.restart();
        assertTrue(page(), page().startsWith(" Start on boot On Player System player"));

        // With auto start on, the boot broadcast starts SopCast, which the shadow application
        // records as the next started activity.
        new BootReceiver().onReceive(app.activity, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SopCast.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void clearDataEmptiesTheFavouritesAndShowsTheListsAgain() {
        app.start();
        app.login("alice", "secret1");
        app.waitFor(() -> GroupStore.groups != null);
        // One channel is marked as a favourite and the adapter is removed. A group count of 4
        // afterwards therefore proves that clear data set the list up again.
        GroupStore.toggleFavourite(GroupStore.groups.get(1).channels.get(0));
        app.activity.menuFragment.groupList.setAdapter(null);
        page();
        app.view("clear_data_bg").performClick();
        app.settle();
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertTrue(GroupStore.groups.get(-5).channels.isEmpty());
        assertTrue(Prefs.get(PrefKeys.favourites, new HashSet<String>()).isEmpty());
        assertEquals(4, app.activity.menuFragment.groupList.getCount());
    }

    @Test
    public void updateCheckOffersANewerReleaseAndSaysWhenThereIsNone() throws Exception {
        app.start();
        page();
        app.view("update_bg").performClick();
        // With the release file as copied from stubs/panel, the check reports that no newer
        // version exists.
        app.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This is the latest version", ShadowToast.getTextOfLatestToast());

        File release = new File(app.data, "release.properties");
        // A higher versionCode makes the check offer an update in a dialog with Update now focused
        // and a Later button.
        Files.writeString(release.toPath(), "versionCode=2\nversionName=2.0\nchangeLog=Faster\napk=tv2-1.0.apk\nincompatibleVersion=0\n");
        app.view("update_bg").performClick();
        app.waitFor(() -> app.view("dialog_title") != null);
        assertTrue(app.screen(), app.screen().contains("[dialog] Update Latest version2.0\nFaster [Update now] Later"));

        // With incompatibleVersion=1 a restart alone shows the offer, and Later is missing.
        Files.writeString(release.toPath(), "versionCode=2\nversionName=2.0\nchangeLog=Faster\napk=tv2-1.0.apk\nincompatibleVersion=1\n");
        app.restart();
        app.waitFor(() -> app.view("dialog_title") != null);
        assertTrue(app.screen(), app.screen().contains("Faster [Update now]") && !app.screen().contains("Later"));
    }

    @Test
    public void prefsKeepTypesApartAndBoundedCacheDropsItsOldest() {
        app.start();
        // One key holds a boolean, an int and a string set side by side, and each get returns its
        // own type's value.
        Prefs.put("", true);
        Prefs.put("", 1);
        Prefs.put("", Set.of("101"));
        assertTrue(Prefs.get("", false));
        assertEquals(1, Prefs.get("", 0));
        assertEquals(Set.of("101"), Prefs.get("", new HashSet<String>()));
        Prefs.remove("");
        assertFalse(Prefs.get("", false));

        // With capacity 2, putting a, b and then c drops the oldest, a, so two entries remain.
        BoundedCache<String, Integer> cache = new BoundedCache<>(2);
        cache.put("a", 1);
        cache.put("b", 2);
        cache.put("c", 3);
        assertNull(cache.get("a"));
        assertEquals(2, cache.size());
    }
}
