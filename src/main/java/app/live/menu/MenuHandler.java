/*
 * Runs the live menu's work on the looper it is given, with the what field choosing the action and
 * arg1 carrying the group id or the chid.
 */
package app.live.menu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The live menu's messages: 1 shows the groups again, 2 a group's channels, 3 a channel's programmes. */
public class MenuHandler extends Handler {
    public final MenuFragment fragment;

    public MenuHandler(MenuFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            fragment.showGroups();
        } else if (msg.what == 2) {
            fragment.showChannels(msg.arg1);
        } else if (msg.what == 3) {
            // Any other what value is ignored.
            MenuFragment.loadEpg(fragment, msg.arg1);
        }
    }
}
