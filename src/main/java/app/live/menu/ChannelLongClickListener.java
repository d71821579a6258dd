/*
 * Toggles a long-pressed channel in and out of the favourites and then asks the menu, through its
 * handler, to redraw what changed.
 */
package app.live.menu;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import app.config.store.GroupStore;

import org.sopcast.android.beans.ChannelBean;

/** A long press on a channel adds it to the favourites group -5 (shown once it is there), or removes it from there. */
public class ChannelLongClickListener implements AdapterView.OnItemLongClickListener {
    public final MenuFragment fragment;
    public final int groupId;

    public ChannelLongClickListener(MenuFragment fragment, int groupId) {
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A true result means the favourites group has just entered the map, so message 1 rebuilds
        // the group list to show it.
        if (GroupStore.toggleFavourite((ChannelBean) parent.getItemAtPosition(position))) {
            MenuFragment.handler.sendEmptyMessage(1);
        } else if (groupId == GroupStore.FAVOURITES) {
            MenuFragment.handler.sendMessage(Message.obtain(MenuFragment.handler, 2, groupId, 0));
        }
        // Returns true to consume the long press, so no click follows it.
        return true;
    }
}
