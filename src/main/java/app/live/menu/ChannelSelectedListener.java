/*
 * Loads the programme guide of the channel selected with the D-pad, or of the channel whose EPG it
 * shares, by posting message 3 to the menu handler.
 */
package app.live.menu;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import org.sopcast.android.beans.ChannelBean;

/** A channel selected: its programmes (or those of the channel whose EPG it shares) are loaded. */
public class ChannelSelectedListener implements AdapterView.OnItemSelectedListener {
    public final MenuFragment fragment;

    public ChannelSelectedListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ChannelBean channel = (ChannelBean) parent.getItemAtPosition(position);
        // A positive epgSameAs takes the place of the channel's own id: a channel with chid 12 and
        // epgSameAs 7 loads channel 7's programmes.
        int chid = channel.getEpgSameAs() > 0 ? channel.getEpgSameAs() : channel.getChid();
        // Drops any load still queued, so that quickly moving past several channels leaves only
        // the newest one pending.
        MenuFragment.handler.removeMessages(3);
        MenuFragment.handler.sendMessage(Message.obtain(MenuFragment.handler, 3, chid, 0));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
