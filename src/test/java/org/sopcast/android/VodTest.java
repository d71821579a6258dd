package org.sopcast.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.live.menu.VodFragment;
import app.live.tv.data.ChannelData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class VodTest {
    private AppDriver app;
    private VodFragment vod;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
        app.start();
        app.login("alice", "secret1");
        app.waitFor(() -> ChannelData.groups != null);
        app.view("vodButton").performClick();
        app.settle();
        vod = app.activity.vodFragment;
    }

    @After
    public void stop() {
        app.stop();
    }

    private void click(RecyclerView list, int position) {
        list.getLayoutManager().findViewByPosition(position).performClick();
        app.settle();
    }

    private String page() {
        return app.screen().split("\n")[1];
    }

    @Test
    public void vodShowsCategoriesGroupsAndTheChosenGroupsItems() {
        assertEquals(" Movies Series Favourites Action Comedy Drama Series Private No favourites yet", page());
        // Row 0 of the top list picks a category, and row 1 of the group list narrows the items to
        // that group. Clicking an item starts the second player.
        click(vod.groupL1View, 0);
        assertEquals(" Movies Series Action Comedy Fast Road Iron Storm", page());
        click(vod.groupView, 1);
        assertEquals(" Movies Series Action Comedy Funny Days", page());
        click(VodFragment.channelView, 0);
        assertEquals("CHANNEL", app.activity.secondPlayer.getSource());
    }

    @Test
    public void searchNarrowsTheItemsToTheTypedText() {
        app.view("searchBtn").performClick();
        app.settle();
        assertEquals(View.VISIBLE, vod.keyboardLayout.getVisibility());
        // The keyboard keys are found by their labels, since view matches text when no id has that
        // name.
        for (String key : new String[] {"R", "O", "A"}) {
            app.view(key).performClick();
        }
        app.settle();
        assertTrue(page(), page().endsWith("Fast Road Long Road Home"));
        // Backspace removes the last letter only. Delete clears the whole search, so every item
        // shows again.
        app.view("backspace_btn").performClick();
        assertEquals("RO", vod.searchEditText.getText().toString());
        app.view("delete_btn").performClick();
        app.settle();
        assertTrue(page(), page().endsWith("Fast Road Iron Storm Funny Days Long Road Home"));
        // A second press closes the keyboard, and the page returns to the category view.
        app.view("searchBtn").performClick();
        app.settle();
        assertEquals(View.GONE, vod.keyboardLayout.getVisibility());
        assertTrue(page(), page().endsWith("Private No favourites yet"));
    }

    @Test
    public void restrictedGroupHidesItsItemsAndSearchLeavesThemOut() {
        click(vod.groupView, 4);
        assertEquals(View.GONE, VodFragment.channelView.getVisibility());
        assertEquals("This group is restricted", ShadowToast.getTextOfLatestToast());
        // Search mode is switched on by hand, and the data is refreshed before searching. An empty
        // search group shows that items of the restricted group are left out.
        VodFragment.searchMode = true;
        ChannelData.refresh();
        ChannelData.search("hidden");
        assertTrue(ChannelData.groups.get(ChannelData.SEARCH).channels.isEmpty());
    }
}
