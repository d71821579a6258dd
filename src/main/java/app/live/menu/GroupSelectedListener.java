/*
 * Moving over a group with the D-pad shows its channels at once, without a click.
 */
package app.live.menu;

import android.view.View;
import android.widget.AdapterView;

/** A group selected with the D-pad: it keeps the focus view and its channels are shown. */
public class GroupSelectedListener implements AdapterView.OnItemSelectedListener {
    public final MenuFragment fragment;

    public GroupSelectedListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stored before the channels are requested, so the menu can put focus back on this row.
        fragment.groupFocusView = view;
        GroupClickListener.showGroup(view);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
