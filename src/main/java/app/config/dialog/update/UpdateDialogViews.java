/*
 * Fills a custom dialog layout from public fields that must be set before create: the title, an
 * icon, a message, and up to two buttons. The create call stores the message, progress bar, and
 * button views, so showProgressBar and updateProgress work only after it. A button with null text
 * is hidden, and a click calls its listener with the dialog and the matching BUTTON_ constant; the
 * button does not dismiss the dialog itself.
 */
package app.config.dialog.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.p2braz.tv2.R;

/** The update and about dialogs: a title, an icon, a message or a download's progress, and up to two buttons. */
public class UpdateDialogViews {
    public final Context context;
    public CharSequence title;
    public String message;
    /**
     * A value of 0 means no icon, and the icon view is hidden.
     */
    public int iconRes;
    public String positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public String negativeText;
    public DialogInterface.OnClickListener negativeListener;

    /**
     * These views are null until create has run.
     */
    public View contentView;
    public ProgressBar progressBar;
    public Button positiveButton;
    public Button negativeButton;
    public View focusView;

    public UpdateDialogViews(Context context) {
        this.context = context;
    }

    public void setTitle(int resId) {
        title = context.getText(resId);
    }

    public Dialog create() {
        Dialog dialog = new Dialog(context);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        ((TextView) root.findViewById(R.id.dialog_title)).setText(title);
        ImageView icon = root.findViewById(R.id.dialog_icon);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(View.GONE);
        }
        contentView = root.findViewById(R.id.dialog_message);
        ((TextView) contentView).setText(message);
        progressBar = root.findViewById(R.id.dialog_progress);
        positiveButton = button(root, R.id.dialog_positive, positiveText, positiveListener, dialog, DialogInterface.BUTTON_POSITIVE);
        negativeButton = button(root, R.id.dialog_negative, negativeText, negativeListener, dialog, DialogInterface.BUTTON_NEGATIVE);
        // Focus goes to the positive button when it shows, or to the message when the positive
        // text was null.
        focusView = positiveButton.getVisibility() == View.VISIBLE ? positiveButton : contentView;
        dialog.setContentView(root);
        return dialog;
    }

    private static Button button(View root, int id, String text, DialogInterface.OnClickListener listener,
                                 Dialog dialog, int which) {
        Button button = root.findViewById(id);
        if (text == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            // The listener is given the dialog and which, as an AlertDialog button would be, so
            // one OnClickListener can serve both kinds of dialog.
            button.setOnClickListener(v -> listener.onClick(dialog, which));
        }
        return button;
    }

    public void showProgressBar() {
        // Swaps the message for the progress bar in the same place, for example when a download
        // starts.
        contentView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void updateProgress(int progress, int max) {
        // Max is set before progress so the new value is not clamped to the old maximum; for
        // example, 500 of 1000 after a max of 100 would otherwise show as full.
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }
}
