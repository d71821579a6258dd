/*
 * Shows the clicked group's channels, using a helper that GroupSelectedListener also uses.
 */
package app.live.menu;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/** A group clicked: its channels are shown. */
public class GroupClickListener implements AdapterView.OnItemClickListener {
    public final MenuFragment fragment;

    public GroupClickListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showGroup(view);
    }

    /** Asks the menu to show the channels of the group whose row this is (the row's tag is the group id). */
    static void showGroup(View row) {
        // Rows without a tag are ignored, as is a null row.
        if (row == null || row.getTag() == null) {
            return;
        }
        // A queued request that has not yet run is dropped, so only the latest group's channels
        // are shown.
        MenuFragment.handler.removeMessages(2);
        MenuFragment.handler.sendMessage(Message.obtain(MenuFragment.handler, 2, (Integer) row.getTag(), 0));
    }
}
