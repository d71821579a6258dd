/*
 * Listens for the boot broadcast and opens SopCast in a new task when the stored auto start
 * setting, defaulting to SyncConfig.autoStartDefault, is true.
 */
package org.sopcast.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.config.Strings;
import app.config.SyncConfig;
import app.live.util.Prefs;

/** Starts the app after the device boots, when auto start is on in settings. */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions delivered to this receiver are ignored.
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        // Prefs must be initialised here, since the activity's onCreate may not have run in this
        // process.
        Prefs.init(context);
        if (Prefs.get(Strings.decode(""), SyncConfig.autoStartDefault)) {
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's context.
            context.startActivity(new Intent(context, SopCast.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
