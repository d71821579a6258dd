/*
 * Starts the update download when a button of the update dialog is clicked, then locks the
 * positive button so it can't be pressed again during the download. When the installed version
 * code is above the incompatible threshold, it also greys out and locks the negative button, and
 * DownloadCallback unlocks it if the download fails.
 */
package app.live.menu;

import android.content.DialogInterface;

import com.p2braz.tv2.R;

import app.config.AppVersion;
import app.config.dialog.update.UpdateDialogViews;
import app.live.data.AppUpdater;

public class UpdateDialogClickListener implements DialogInterface.OnClickListener {

    public final SettingFragment fragment;
    public final UpdateDialogViews v;

    public UpdateDialogClickListener(SettingFragment fragment, UpdateDialogViews v) {
        this.fragment =fragment;
        this.v = v;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.download(AppUpdater.UpdateInfo.release.apkUrl, v,dialog);
        v.positiveButton.setClickable(false);
        v.positiveButton.setFocusable(false);
        v.positiveButton.setFocusableInTouchMode(false);
        if(AppVersion.versionCode> AppUpdater.UpdateInfo.incompatibleVersion){
            int disabledColor=fragment.getResources().getColor(R.color.dialog_btn_text);
            v.negativeButton.setTextColor(disabledColor);
            v.negativeButton.setFocusable(false);
            v.negativeButton.setClickable(false);
            v.negativeButton.setFocusableInTouchMode(false);
        }
    }
}
