/*
 * Handles OK on the restricted-channel dialog by granting access and playing the channel.
 */
package app.live.menu;

import android.content.DialogInterface;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.ChannelBean;

/** The viewer confirmed a restricted channel: access is granted and the channel is played. */
public class ConfirmPlayListener implements DialogInterface.OnClickListener {
    public final MenuFragment fragment;
    public final ChannelBean channel;

    public ConfirmPlayListener(MenuFragment fragment, ChannelBean channel) {
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The steps run in order: the dialog closes, then the flag is set, then the channel plays.
        dialog.dismiss();
        SopCast.accessGranted = true;
        fragment.playChannel(channel);
    }
}
