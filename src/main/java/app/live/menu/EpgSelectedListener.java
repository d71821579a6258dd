/*
 * Keeps the selected EPG row as the view the menu uses for the EPG's focus.
 */
package app.live.menu;

import android.view.View;
import android.widget.AdapterView;

/** A programme or day selected: the menu keeps it as the EPG's focus view. */
public class EpgSelectedListener implements AdapterView.OnItemSelectedListener {
    public final MenuFragment fragment;

    public EpgSelectedListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each selection replaces the stored view, and the last view remains when nothing is
        // selected.
        fragment.epgFocusView = view;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
