package app.live.menu;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import app.config.store.GroupStore;

import org.sopcast.android.beans.ChannelBean;

/** A long press on a channel adds it to the favourites group -5, or removes it from there. */
public class ChannelLongClickListener implements AdapterView.OnItemLongClickListener {
    public final MenuFragment fragment;
    public final int groupId;

    public ChannelLongClickListener(MenuFragment fragment, int groupId) {
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        GroupStore.toggleFavourite((ChannelBean) parent.getItemAtPosition(position));
        if (groupId == GroupStore.FAVOURITES) {
            MenuFragment.handler.sendMessage(Message.obtain(MenuFragment.handler, 2, groupId, 0));
        }
        return true;
    }
}
