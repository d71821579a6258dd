/*
 * Opens or closes an EPG day on click.
 */
package app.live.menu;

import android.view.View;
import android.widget.ExpandableListView;

/** A day clicked in the EPG: it opens, or closes when open. */
public class EpgGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final MenuFragment fragment;

    public EpgGroupClickListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            parent.expandGroup(groupPosition);
        }
        // Returns true so the list's default handling does not toggle the group a second time.
        return true;
    }
}
