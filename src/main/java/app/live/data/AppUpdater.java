/*
 * Runs a release check in two steps: checkUpdate asks the panel for /release, and onAnswer runs
 * later on the main thread with the reply. The reply is saved in UpdateInfo's statics for the
 * update dialog. A newer version code opens that dialog; a manual check also reports a failure or
 * the absence of an update.
 */
package app.live.data;

import app.config.AppVersion;

import com.p2braz.tv2.R;

import org.json.JSONObject;
import org.sopcast.android.SopCast;

/** Asks the panel for the newest release; a newer one than this app opens the update dialog. */
public class AppUpdater {

    public static class UpdateInfo {
        public static Release release;
        /** Versions up to this one must update: they are not offered "later". */
        public static int incompatibleVersion;
    }

    public static class Release {
        public int versionCode;
        public String versionName;
        public String changeLog;
        public String apkUrl;
    }

    public void checkUpdate() {
        PanelClient.request("/release", this::onAnswer);
    }

    void onAnswer(JSONObject answer) {
        // The flag is read and then cleared at once, so only this answer is treated as manual and
        // later automatic checks stay silent.
        boolean manual = SopCast.manualUpdateCheck;
        SopCast.manualUpdateCheck = false;
        // A null answer means the panel could not be reached or gave no valid JSON; only a manual
        // check reports it.
        if (answer == null) {
            if (manual) {
                SopCast.showMessage(R.string.server_err);
            }
            return;
        }
        Release release = new Release();
        release.versionCode = answer.optInt("versionCode");
        release.versionName = answer.optString("versionName");
        release.changeLog = answer.optString("changeLog");
        release.apkUrl = answer.optString("apkUrl");
        UpdateInfo.release = release;
        // A missing value reads as 0.
        UpdateInfo.incompatibleVersion = answer.optInt("incompatibleVersion");
        // Only a strictly greater code counts: with this app at 1, a release of 2 opens the
        // dialog, while 1 or a missing code (0) does not.
        if (release.versionCode > AppVersion.versionCode) {
            SopCast.instance.settingFragment.showUpdateDialog();
        } else if (manual) {
            SopCast.showMessage(R.string.no_update);
        }
    }
}
