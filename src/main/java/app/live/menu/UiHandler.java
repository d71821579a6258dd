/*
 * Runs the VOD page's list updates on the looper it is given, so adapters that post messages from
 * click callbacks have the fragment redraw there.
 */
package app.live.menu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashSet;

/** The VOD page's messages: 1 shows the lists again, 2 a category's groups, 3 a group's items. */
public class UiHandler extends Handler {
    public final VodFragment fragment;

    public UiHandler(VodFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            fragment.refreshView();
        } else if (msg.what == 2) {
            // obj must be a HashSet<Integer>; GroupL1Adapter posts a category's own set of group
            // ids here.
            fragment.filterGroups((HashSet<Integer>) msg.obj);
        } else if (msg.what == 3) {
            // arg1 holds a group key from GroupAdapter, not a list position.
            VodFragment.selectGroupAt(fragment, msg.arg1);
        }
    }
}
