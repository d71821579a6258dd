/*
 * Builds the confirmation dialog shown before a restricted channel plays. The listener has to be
 * set before create, because it is read at that point.
 */
package app.config.dialog.confirm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.p2braz.tv2.R;

/** A dialog that asks to confirm before a restricted channel plays; its OK calls the listener. */
public class ConfirmDialogBuilder {
    public final Context context;
    public DialogInterface.OnClickListener listener;

    public ConfirmDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialog create() {
        return new AlertDialog.Builder(context)
                .setMessage(R.string.confirm_restricted)
                .setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
