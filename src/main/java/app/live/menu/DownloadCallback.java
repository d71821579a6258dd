/*
 * Tracks an update download for the update dialog. While bytes arrive, it hides the dialog's
 * content and fills its progress bar with a percentage. On failure it shows a toast and, when the
 * running version code is above the incompatible threshold, makes the negative button focusable
 * and clickable again. On success it closes the dialog and passes the saved file to the setting
 * fragment's installApk.
 */
package app.live.menu;

import android.content.DialogInterface;
import android.view.View;

import app.config.AppVersion;
import app.config.Strings;
import app.config.dialog.update.UpdateDialogViews;
import app.live.data.AppUpdater;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.p2braz.tv2.R;

import java.io.File;

import org.sopcast.android.SopCast;

public class DownloadCallback extends FileCallback {

    public final DialogInterface dialog;
    public final UpdateDialogViews v;
    public final String url;
    public final SettingFragment fragment;

    public DownloadCallback(SettingFragment fragment, String destPath, String fileName, String url, DialogInterface dialog, UpdateDialogViews v) {
        super(destPath,fileName);
        this.fragment=fragment;
        this.url=url;
        this.dialog=dialog;
        this.v=v;
    }

    @Override
    public void downloadProgress(Progress progress) {
        v.contentView.setVisibility(View.GONE);
        v.progressBar.setVisibility(View.VISIBLE);
        v.progressBar.setMax(100);
        // fraction runs from 0 to 1, so 0.375 becomes 37.5 and the int cast truncates it to 37 on
        // a bar whose maximum is 100.
        v.progressBar.setProgress((int) (progress.fraction * 100));
        v.contentView.requestFocus();
    }

    @Override
    public void onError(Response<File> response) {
        SopCast.showToast(Strings.get(""));
        // This reverses the lock that UpdateDialogClickListener puts on the negative button when
        // the download starts, so the user can leave the dialog after a failed download.
        if(AppVersion.versionCode> AppUpdater.UpdateInfo.incompatibleVersion){
            int disabledColor=fragment.getResources().getColor(R.color.dialog_btn_text);
            v.negativeButton.setTextColor(disabledColor);
            v.negativeButton.setFocusable(true);
            v.negativeButton.setClickable(true);
            v.negativeButton.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void onSuccess(Response<File> response) {
        File file = response.body();

        dialog.dismiss();
        this.fragment.installApk(file);
    }
}
