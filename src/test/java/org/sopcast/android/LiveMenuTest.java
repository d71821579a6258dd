/*
 * Tests the live TV menu. Each test logs in, waits for the groups, and opens the live tab. It then
 * drives the group, channel and programme lists with clicks, D-pad keys and long presses, and
 * checks the screen text, toasts, the confirm dialog and the second player's source. The last test
 * builds EpgAdapter directly to check how programmes are grouped by day and ordered.
 */
package org.sopcast.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import app.config.adapter.EpgAdapter;
import app.config.store.EpgStore.Programme;
import app.config.store.GroupStore;
import app.live.menu.MenuFragment;

import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class LiveMenuTest {
    private AppDriver app;
    private MenuFragment menu;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
        app.start();
        app.login("alice", "secret1");
        // login returns once the login answer is shown, but the groups may arrive later, so the
        // test waits for them before opening the menu.
        app.waitFor(() -> GroupStore.groups != null);
        app.view("liveButton").performClick();
        app.settle();
        menu = app.activity.menuFragment;
    }

    @After
    public void stop() {
        app.stop();
    }

    private void clickRow(ListView list, int position) {
        // getChildAt(position) treats the child index as the adapter position. That holds only for
        // rows laid out from the top with no scrolling.
        list.performItemClick(list.getChildAt(position), position, 0);
        app.settle();
    }

    private boolean key(View view, int keyCode) {
        // Only a key-down event is sent, and the result tells whether a view handled it.
        return view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void liveMenuShowsGroupsChannelsAndProgrammesAndPlays() {
        assertTrue(app.screen(), app.screen().contains("News Sports Adult News One News Two 2026-12-14 Mon 2026-12-15 Tue"));
        clickRow(menu.groupList, 1);
        assertTrue(app.screen(), app.screen().contains("News Sports Adult Sport Live Late Fight 2026-12-14 Mon\n"));

        menu.groupList.requestFocus();
        // DPAD_RIGHT moves focus from groups to channels and then to programmes, and DPAD_LEFT
        // moves back one list. Each assertion checks that the key was handled and where focus
        // went.
        assertTrue(key(menu.groupList, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(menu.channelList.hasFocus());
        assertTrue(key(menu.channelList, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(menu.epgList.hasFocus());
        assertTrue(key(menu.epgList, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(menu.channelList.hasFocus());

        clickRow(menu.channelList, 0);
        assertEquals("CHANNEL", app.activity.secondPlayer.getSource());
    }

    @Test
    public void restrictedGroupsAdultChannelsAndFavouritesFollowTheirRules() {
        // Each round resets toasts, so null means no new message. The restricted group keeps its
        // channel list hidden every time, but the message appears only on the first two clicks.
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            clickRow(menu.groupList, 2);
            assertEquals(View.GONE, menu.channelList.getVisibility());
            assertEquals(i < 2 ? "This group is restricted" : null, ShadowToast.getTextOfLatestToast());
        }

        clickRow(menu.groupList, 1);
        clickRow(menu.channelList, 1);
        // This channel asks for confirmation first. The negative button leaves the player without
        // a source, and the positive button starts it.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.settle();
        assertNull(app.activity.secondPlayer.getSource());
        clickRow(menu.channelList, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        assertEquals("CHANNEL", app.activity.secondPlayer.getSource());

        // The listener is called directly with a null view. The first long press on row 0 adds a
        // Favourites group to the screen, and the second empties the group under key -5 and hides
        // the channel list.
        menu.channelList.getOnItemLongClickListener().onItemLongClick(menu.channelList, null, 0, 0);
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Favourites News Sports Adult Sport Live 2026-12-14"));
        menu.channelList.getOnItemLongClickListener().onItemLongClick(menu.channelList, null, 0, 0);
        app.settle();
        assertTrue(GroupStore.groups.get(-5).channels.isEmpty());
        assertEquals(View.GONE, menu.channelList.getVisibility());
    }

    @Test
    public void programmesAreGroupedByDayInOrderOfStart() throws Exception {
        // Four programmes out of order over two days, plus one start time that does not parse.
        // With true the bad one is left out and the rest form two day groups of "HH:mm  title"
        // rows in start order. With false the constructor throws ParseException.
        List<Programme> programmes = Arrays.asList(new Programme("2026-12-15 08:00", "Morning"),
                new Programme("2026-12-14 21:00", "Late"), new Programme("bad", "Broken"), new Programme("2026-12-14 20:00", "Early"));
        EpgAdapter adapter = new EpgAdapter(programmes, menu.epgList, true, 101);
        assertEquals(2, adapter.getGroupCount());
        assertEquals(Arrays.asList("20:00  Early", "21:00  Late"), adapter.programmes.get(0));
        assertEquals(Arrays.asList("08:00  Morning"), adapter.programmes.get(1));
        try {
            new EpgAdapter(programmes, menu.epgList, false, 101);
            fail("a start time that does not parse is refused");
        } catch (ParseException expected) {
        }
    }
}
