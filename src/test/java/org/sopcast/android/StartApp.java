/*
 * Turns each action into a view lookup and an interaction. The first word is the verb and the
 * second is a view name for AppDriver.view; anything after them is the argument. If the deviceId
 * property is set, it becomes the device's ANDROID_ID before the app starts, which is what device
 * login reads. A failed action is printed and the run goes on. Each action is followed by settle,
 * so the printed screen includes the panel's answers.
 */
package org.sopcast.android;

import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): starts the panel stand-in and the main activity, runs the actions given in
 * -Dactions (separated by ';') and prints what the screen shows after each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class StartApp {

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        String deviceId = System.getProperty("deviceId");
        if (deviceId != null) {
            Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication()
                    .getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        }
        app.start();
        System.out.println("== started\n" + app.screen());

        for (String action : System.getProperty("actions", "").split(";")) {
            // A limit of 3 keeps spaces in the argument, so "type et_username my name" types "my
            // name".
            String[] words = action.trim().split(" ", 3);
            // Empty actions, such as those from a trailing ';' or a missing property, are skipped.
            if (words[0].isEmpty()) {
                continue;
            }
            // Resetting here means a [message] line shows only a toast from this action.
            ShadowToast.reset();
            try {
            switch (words[0]) {
                case "tab": app.view(words[1]).performClick(); break;
                case "click": app.view(words[1]).performClick(); break;
                case "type": ((TextView) app.view(words[1])).setText(words.length > 2 ? words[2] : ""); break;
                // The key name gets the KEYCODE_ prefix, so "key channelList DPAD_RIGHT" sends
                // KEYCODE_DPAD_RIGHT.
                case "key": app.view(words[1]).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.keyCodeFromString("KEYCODE_" + words[2]))); break;
                case "row": row(app.view(words[1]), Integer.parseInt(words[2]), false); break;
                case "longrow": row(app.view(words[1]), Integer.parseInt(words[2]), true); break;
                case "select": ((AdapterView<?>) app.view(words[1])).setSelection(Integer.parseInt(words[2])); break;
                case "restart": app.restart(); break;
                default: throw new IllegalArgumentException("unknown action");
            }
            } catch (RuntimeException e) {
                // A lookup that finds no view (a NullPointerException), a bad number or an unknown
                // verb is printed, and the next action still runs.
                System.out.println("!! " + action.trim() + ": " + e);
            }
            app.settle();
            System.out.println("== " + action.trim() + "\n" + app.screen());
        }
        app.stop();
    }

    private static void row(View list, int position, boolean longPress) {
        if (list instanceof RecyclerView) {
            // RecyclerView rows are found by adapter position through the layout manager, which
            // gives null for a row not laid out.
            View item = ((RecyclerView) list).getLayoutManager().findViewByPosition(position);
            if (longPress) {
                item.performLongClick();
            } else {
                item.performClick();
            }
        } else if (longPress) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            // Long presses on an AdapterView call its listener directly, with the child at that
            // index as the row.
            adapterView.getOnItemLongClickListener().onItemLongClick(adapterView, adapterView.getChildAt(position), position, 0);
        } else {
            ((AdapterView<?>) list).performItemClick(((AdapterView<?>) list).getChildAt(position), position, 0);
        }
    }
}
