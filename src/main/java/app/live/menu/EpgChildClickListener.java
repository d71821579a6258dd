/*
 * Plays the channel whose programmes are listed whichever programme row is clicked, because only
 * the chid is kept.
 */
package app.live.menu;

import android.view.View;
import android.widget.ExpandableListView;

import app.config.store.GroupStore;

import org.sopcast.android.beans.ChannelBean;
import org.sopcast.android.beans.Group;

/** A programme clicked: the channel it belongs to is played. */
public class EpgChildClickListener implements ExpandableListView.OnChildClickListener {
    public final MenuFragment fragment;
    public final int chid;

    public EpgChildClickListener(MenuFragment fragment, int chid) {
        this.fragment = fragment;
        this.chid = chid;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Searches every group and plays the first channel with this chid that it finds.
        for (Group group : GroupStore.groups.values()) {
            ChannelBean channel = GroupStore.find(group, chid);
            if (channel != null) {
                fragment.playChannel(channel);
                return true;
            }
        }
        // If no group holds the chid, the click is not consumed.
        return false;
    }
}
