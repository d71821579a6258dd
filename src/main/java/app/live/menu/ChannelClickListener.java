/*
 * Plays the channel that was clicked, passing the channel itself to the menu.
 */
package app.live.menu;

import android.view.View;
import android.widget.AdapterView;

import org.sopcast.android.beans.ChannelBean;

/** A channel clicked: it is played. */
public class ChannelClickListener implements AdapterView.OnItemClickListener {
    public final MenuFragment fragment;

    public ChannelClickListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold ChannelBean items, as ChannelAdapter2 does.
        fragment.playChannel((ChannelBean) parent.getItemAtPosition(position));
    }
}
