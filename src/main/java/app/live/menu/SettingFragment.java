/*
 * Shows the settings page as a column of rows: auto start, server, media type, on-demand
 * connection type, player, clear data, update and about. Cycling rows keep a list of labels and an
 * index that is loaded from Prefs in onCreateView and saved back on each click. onFocusChange
 * shows a row's arrow icons only while it has focus. onKey hands the left key to the host
 * activity's side menu and stops focus at the top and bottom rows. The update path runs from
 * showUpdateDialog through the positive-button listener to download, whose callback sends progress
 * to the dialog and then calls installApk.
 */
package app.live.menu;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.config.AppVersion;
import app.config.Strings;
import app.config.SyncConfig;
import app.live.data.AppUpdater;
import app.live.data.CacheData;
import app.live.tv.data.ChannelData;
import app.config.store.GroupStore;
import app.live.util.BoundedCache;
import app.live.util.Prefs;
import app.config.dialog.update.UpdateDialogViews;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.p2braz.tv2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import org.sopcast.android.SopCast;

public class SettingFragment extends BaseFragment implements View.OnKeyListener,View.OnClickListener,View.OnFocusChangeListener {
    public static final String TAG = Strings.decode("");
    public RelativeLayout playerBg;
    public RelativeLayout mediaTypeBg;
    public RelativeLayout vodConnTypeBg;
    public RelativeLayout serverBg;
    public RelativeLayout clearDataBg;
    public RelativeLayout updateBg;
    public RelativeLayout aboutUsBg;
    public RelativeLayout focusAnchor;
    public RelativeLayout autoStartBg;
    public View rootView;
    public TextView playerText;
    public TextView mediaTypeText;
    public TextView vodConnTypeText;
    public TextView serverText;
    public TextView updateText;
    public TextView autoStartText;
    public ImageView playerLeft;
    public ImageView playerRight;
    public ImageView serverLeft;
    public ImageView serverRight;
    public ImageView vodConnTypeLeft;
    public ImageView vodConnTypeRight;
    public ImageView autoStartLeft;
    public ImageView autoStartRight;
    /**
     * Each index is a position in the matching names list, so the value loaded from Prefs must lie
     * within that list's range, for example 0..2 for serverIndex.
     */
    public int playerIndex = 0;
    public int mediaTypeIndex = 0;
    public int vodConnTypeIndex = 0;
    public int serverIndex = 0;
    public boolean autoStartEnabled = false;
    public ArrayList<String> playerNames;
    public ArrayList<String> mediaTypeNames;
    public ArrayList<String> vodConnTypeNames;
    public ArrayList<String> serverNames;
    public ArrayList<String> autoStartNames;

    /**
     * Set on each update-row click to a new AppUpdater, which then starts the check.
     */
    public AppUpdater appUpdater;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Every row below gets this fragment as its click, key and focus listener, so the three
        // callbacks tell rows apart by comparing view ids.
        rootView = inflater.inflate(R.layout.fragment_setting,null);
        //自动启动设置
        autoStartNames = new ArrayList<String>();
        // Index 0 is the on label and index 1 the off label, and onClick relies on that order when
        // it picks a label from autoStartEnabled.
        autoStartNames.add(getString(R.string.auto_start_on));
        autoStartNames.add(getString(R.string.auto_start_off));
        autoStartBg = rootView.findViewById(R.id.auto_start_bg);
        autoStartText = rootView.findViewById(R.id.poweron_text);
        autoStartLeft = rootView.findViewById(R.id.poweron_left);
        autoStartRight = rootView.findViewById(R.id.poweron_right);
        autoStartBg.setOnClickListener(this);
        autoStartBg.setOnKeyListener(this);
        autoStartBg.setOnFocusChangeListener(this);
        // The stored flag falls back to SyncConfig.autoStartDefault when nothing has been saved
        // yet.
        autoStartEnabled = Prefs.get(Strings.decode(""),SyncConfig.autoStartDefault);
        if(autoStartEnabled){
            autoStartText.setText(R.string.auto_start_on);
        }else{
            autoStartText.setText(R.string.auto_start_off);
        }
        //服务器设置
        serverNames = new ArrayList<String>();
        serverNames.add(getString(R.string.server_main));
        serverNames.add(getString(R.string.server_bk)+Strings.decode(""));
        serverNames.add(getString(R.string.server_bk)+Strings.decode(""));
        serverBg = rootView.findViewById(R.id.server_bg);
        serverText = rootView.findViewById(R.id.server_text);
        serverLeft = rootView.findViewById(R.id.server_left);
        serverRight = rootView.findViewById(R.id.server_right);
        serverBg.setOnClickListener(this);
        serverBg.setOnKeyListener(this);
        serverBg.setOnFocusChangeListener(this);
        // The saved index is passed straight to serverNames.get, so it must be 0, 1 or 2.
        serverIndex = Prefs.get(Strings.decode(""),0);
        serverText.setText(serverNames.get(serverIndex));
        // The server row stays in the layout only when SyncConfig.analyticsEnabled is true.
        if(!SyncConfig.analyticsEnabled)serverBg.setVisibility(View.GONE);
        //媒体类型设置
        mediaTypeNames = new ArrayList<String>();
        mediaTypeNames.add(Strings.decode(""));
        mediaTypeNames.add(Strings.decode(""));
        mediaTypeBg = rootView.findViewById(R.id.media_type_bg);
        mediaTypeText = rootView.findViewById(R.id.media_type_text);
        ImageView mediaTypeLeft = rootView.findViewById(R.id.media_type_left);
        ImageView mediaTypeRight = rootView.findViewById(R.id.media_type_right);
        mediaTypeBg.setOnClickListener(this);
        mediaTypeBg.setOnKeyListener(this);
        mediaTypeBg.setOnFocusChangeListener(this);
        mediaTypeIndex = Prefs.get(Strings.decode(""),0);
        mediaTypeText.setText(mediaTypeNames.get(mediaTypeIndex));
        // The media type row is built and wired, but it is always hidden here and never made
        // visible again.
        mediaTypeBg.setVisibility(View.GONE);
        //点播连接类型设置
        vodConnTypeNames = new ArrayList<String>();
        vodConnTypeNames.add(getString(R.string.vod_conn_type_auto));
        vodConnTypeNames.add(getString(R.string.vod_conn_type_tcp));
        vodConnTypeNames.add(getString(R.string.vod_conn_type_udp));
        vodConnTypeBg = rootView.findViewById(R.id.vod_conn_type_bg);
        vodConnTypeText = rootView.findViewById(R.id.vod_conn_type_text);
        vodConnTypeLeft = rootView.findViewById(R.id.vod_conn_type_left);
        vodConnTypeRight = rootView.findViewById(R.id.vod_conn_type_right);
        vodConnTypeBg.setOnClickListener(this);
        vodConnTypeBg.setOnKeyListener(this);
        vodConnTypeBg.setOnFocusChangeListener(this);
        vodConnTypeIndex = Prefs.get(Strings.decode(""),0);
        vodConnTypeText.setText(vodConnTypeNames.get(vodConnTypeIndex));
        vodConnTypeBg.setVisibility(View.GONE);
        //播放器设置
        playerNames = new ArrayList<String>();
        playerNames.add(getString(R.string.player_system));
        playerNames.add(getString(R.string.player_exo));
        playerBg = rootView.findViewById(R.id.player_bg);
        playerText = rootView.findViewById(R.id.player_text);
        playerLeft = rootView.findViewById(R.id.player_left);
        playerRight = rootView.findViewById(R.id.player_right);
        playerBg.setOnClickListener(this);
        playerBg.setOnKeyListener(this);
        playerBg.setOnFocusChangeListener(this);
        // The saved player index must be 0 or 1 because playerNames has two entries.
        playerIndex = Prefs.get(Strings.decode(""),SyncConfig.defaultPlayer);
        playerText.setText(playerNames.get(playerIndex));
        //清除缓存
        clearDataBg = rootView.findViewById(R.id.clear_data_bg);
        clearDataBg.setOnKeyListener(this);
        clearDataBg.setOnClickListener(this);
        clearDataBg.setOnFocusChangeListener(this);
        //软件更新
        updateBg = rootView.findViewById(R.id.update_bg);
        updateText = rootView.findViewById(R.id.update_text);
        // The label reads as the current-version text, a separator string and
        // AppVersion.versionName.
        StringBuilder versionName = new StringBuilder(getContext().getResources().getString(R.string.current_version));
        versionName.append(Strings.decode(""));
        versionName.append(AppVersion.versionName);
        updateText.setText(versionName.toString());
        updateBg.setOnKeyListener(this);
        updateBg.setOnClickListener(this);
        updateBg.setOnFocusChangeListener(this);
        //关于我们
        aboutUsBg = rootView.findViewById(R.id.aboutus_bg);
        aboutUsBg.setOnKeyListener(this);
        aboutUsBg.setOnClickListener(this);
        aboutUsBg.setOnFocusChangeListener(this);
        aboutUsBg.setVisibility(View.GONE);

        // The top visible row acts as the anchor, and onKey swallows the up key on it so focus
        // cannot leave the list upward.
        focusAnchor = autoStartBg;
        if(!SyncConfig.backgroundEnabled)vodConnTypeBg.setVisibility(View.GONE);
        // The about row starts hidden and is shown only when SyncConfig.aboutUsShown is set.
        if(SyncConfig.aboutUsShown)aboutUsBg.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == playerBg.getId()){
            // playerIndex itself keeps growing, and only the modulo reaches the label and Prefs.
            // With two players, 0 becomes 1 on the first click, and the next click gives 2 % 2 =
            // 0.
            playerText.setText(playerNames.get((++playerIndex % playerNames.size())));
            Prefs.put(Strings.decode(""),playerIndex % playerNames.size());
            // This is called only after the new choice has been written to Prefs.
            SopCast.applyPlayerSetting();
        }else if(id == autoStartBg.getId()){
            autoStartEnabled = !autoStartEnabled;
            // When the flag is false it picks label 1 (off), and when it is true it picks label 0
            // (on).
            autoStartText.setText(autoStartNames.get((!autoStartEnabled?1:0)));
            Prefs.put(Strings.decode(""),autoStartEnabled);
        }else if(id == mediaTypeBg.getId()){
            mediaTypeIndex = (mediaTypeIndex + 1) % mediaTypeNames.size();
            mediaTypeText.setText(mediaTypeNames.get(mediaTypeIndex));
            Prefs.put(Strings.decode(""),mediaTypeIndex);
        }else if(id == serverBg.getId()){
            serverIndex = (serverIndex + 1) % serverNames.size();
            serverText.setText(serverNames.get(serverIndex));
            Prefs.put(Strings.decode(""),serverIndex);
        }else if(id == clearDataBg.getId()){
            //清理缓存
            CacheManager.getInstance().clear();
            CacheData.memCache = new BoundedCache<>(100);
            CacheData.iconCache = new BoundedCache<>(1000);
            // The empty caches are written into the activity's persistent cache and flushed, so
            // the old contents are gone after a restart too. The lifetime 10*365*24*60*60 equals
            // 315,360,000, which is the number of seconds in ten 365-day years.
            SopCast.cache.put(Strings.decode(""),CacheData.memCache,10 * 365 * 24 * 60 * 60);
            SopCast.cache.put(Strings.decode(""),CacheData.iconCache,10 * 365 * 24 * 60 * 60);
            SopCast.cache.flush();
            //清空记录,并通知两个页面
            Prefs.put(Strings.decode(""),new HashSet());
            GroupStore.clear();
            Message message = new Message();
            message.what = 1;
            MenuFragment.handler.sendMessage(message);
            Prefs.put(Strings.decode(""),new HashSet());
            ChannelData.clear();
            Message vodMessage = new Message();
            vodMessage.what = 1;
            VodFragment.uiHandler.sendMessage(vodMessage);
            SopCast.showMessage(R.string.done);
        }else if(id == updateBg.getId()){
            // The flag is set before checkUpdate runs, which marks this check as one the user
            // started.
            SopCast.manualUpdateCheck = true;
            appUpdater = new AppUpdater();
            appUpdater.checkUpdate();//检查更新
        }else if(id == aboutUsBg.getId()){
            UpdateDialogViews dialogViews = new UpdateDialogViews(getContext());
            dialogViews.setTitle(R.string.about_us);
            dialogViews.message = (String)dialogViews.context.getText(R.string.about_us_text);
            dialogViews.iconRes = R.mipmap.info_l;
            String positiveText = getContext().getResources().getString(R.string.close);
            // The close button's listener only dismisses the dialog. The fragment reference it
            // keeps is not used in onClick.
            DialogInterface.OnClickListener onClickListener = new AboutCloseListener(SettingFragment.this);
            dialogViews.positiveText = positiveText;
            dialogViews.positiveListener = onClickListener;
            dialogViews.create().show();
            // Focus is requested only after show(), so the dialog's focus view exists when it is
            // asked for focus.
            dialogViews.focusView.requestFocus();
        }
    }

    class AboutCloseListener implements DialogInterface.OnClickListener {
        final SettingFragment fragment;

        AboutCloseListener(SettingFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int id = v.getId();
        //左键把焦点交还给主界面的菜单
        if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
            ((SopCast)getActivity()).sideMenu.requestFocus();
            return true;
        }else if(id == focusAnchor.getId() && keyCode == KeyEvent.KEYCODE_DPAD_UP){
            return true;
        }else if(id == updateBg.getId() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
            return true;
        }
        //右键在这里直接消费掉
        if(keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT){
            return super.onKey(v, keyCode, event);
        }

        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == playerBg.getId()){
            if(hasFocus){
                playerLeft.setVisibility(View.VISIBLE);
                playerRight.setVisibility(View.VISIBLE);
            }else{
                playerLeft.setVisibility(View.INVISIBLE);
                playerRight.setVisibility(View.INVISIBLE);
            }
        }else if(id == autoStartBg.getId()){
            if(hasFocus){
                autoStartLeft.setVisibility(View.VISIBLE);
                autoStartRight.setVisibility(View.VISIBLE);
            }else{
                autoStartLeft.setVisibility(View.INVISIBLE);
                autoStartRight.setVisibility(View.INVISIBLE);
            }
        }else if(id == vodConnTypeBg.getId()){
            if(hasFocus){
                vodConnTypeLeft.setVisibility(View.VISIBLE);
                vodConnTypeRight.setVisibility(View.VISIBLE);
            }else{
                vodConnTypeLeft.setVisibility(View.INVISIBLE);
                vodConnTypeRight.setVisibility(View.INVISIBLE);
            }
        }else if(id == serverBg.getId()){
            if(hasFocus){
                serverLeft.setVisibility(View.VISIBLE);
                serverRight.setVisibility(View.VISIBLE);
            }else{
                serverLeft.setVisibility(View.INVISIBLE);
                serverRight.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Downloads the APK without caching into the app's cache directory. The file name is the part
     * of the URL after the last occurrence of the separator string, and the dialog and its views
     * are passed on so the callback can report progress and close the dialog.
     */
    public final void download(final String downloadUrl, final UpdateDialogViews dialogViews, DialogInterface dialog) {
        new GetRequest(downloadUrl).cacheMode(CacheMode.NO_CACHE).execute(new app.live.menu.DownloadCallback(this,
                getContext().getCacheDir().getAbsolutePath(),
                downloadUrl.substring(downloadUrl.lastIndexOf(Strings.decode("") ) + 1),
                downloadUrl, dialog, dialogViews));
    }

    class DownloadCallback extends FileCallback {
        final SettingFragment fragment;
        final DialogInterface dialog;
        final UpdateDialogViews dialogViews;

        public DownloadCallback(SettingFragment fragment, String destFileDir, String destFileName, String downloadUrl, DialogInterface dialog, UpdateDialogViews dialogViews) {
            super(destFileDir, destFileName);
            this.fragment = fragment;
            this.dialog = dialog;
            this.dialogViews = dialogViews;
        }

        @Override
        public void downloadProgress(Progress progress) {
            // progress.fraction runs from 0 to 1 and is scaled to a whole percent out of 100. For
            // example, 0.375 becomes 37, because the cast truncates.
            dialogViews.updateProgress((int)(100 * progress.fraction),100);
        }

        /**
         * Closes the progress dialog and then installs the downloaded file.
         */
        @Override
        public void onSuccess(com.lzy.okgo.model.Response<File> response) {
            File file = response.body();
            dialog.dismiss();
            fragment.installApk(file);
        }

        @Override
        public void onError(com.lzy.okgo.model.Response<File> response){
            dialog.dismiss();
        }
    }

    public final void installApk(File apkFile) {
        Uri uri = Uri.fromFile(apkFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getActivity(), Strings.decode(""), apkFile);
        }
        Intent intent = new Intent(Strings.decode(""), uri);
        intent.putExtra(Strings.decode(""), true);
        intent.setDataAndType(uri, Strings.decode(""));
        // setFlags replaces any earlier flags, and addFlags then adds the read grant. Without that
        // grant the installer could not open the content Uri.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getActivity().startActivity(intent);
    }

    public void showUpdateDialog() {
        UpdateDialogViews dialogViews = new UpdateDialogViews(getContext());
        // The message is built as the latest-version label, a separator, the release versionName,
        // a newline and then the release changelog.
        StringBuffer message = new StringBuffer().append(getResources().getString(R.string.latest_version)).append(Strings.decode("")+AppUpdater.UpdateInfo.release.versionName+ "\n" ).append(AppUpdater.UpdateInfo.release.changeLog );
        dialogViews.message = message.toString();
        dialogViews.setTitle(R.string.update_info);
        String negativeText = getResources().getString(R.string.update_later);
        String positiveText = getResources().getString(R.string.update_now);
        //只有兼容的版本才允许稍后更新
        if(AppVersion.versionCode > AppUpdater.UpdateInfo.incompatibleVersion){
            DialogInterface.OnClickListener onClickListener = new UpdateLaterListener(SettingFragment.this);
            dialogViews.negativeText = negativeText;
            dialogViews.negativeListener = onClickListener;
        }
        DialogInterface.OnClickListener onClickListener = new app.live.menu.UpdateDialogClickListener(this, dialogViews);
        dialogViews.positiveText = positiveText;
        dialogViews.positiveListener = onClickListener;
        // As with the about dialog, create and show must come before the focus request.
        dialogViews.create().show();
        dialogViews.focusView.requestFocus();
    }

    /**
     * Dismisses the dialog and nothing else, which leaves the update to a later time.
     */
    class UpdateLaterListener implements DialogInterface.OnClickListener {
        final SettingFragment fragment;

        UpdateLaterListener(SettingFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }
    }

    class UpdateDialogClickListener implements DialogInterface.OnClickListener {
        final SettingFragment fragment;
        final UpdateDialogViews dialogViews;

        UpdateDialogClickListener(SettingFragment fragment, UpdateDialogViews dialogViews) {
            this.fragment = fragment;
            this.dialogViews = dialogViews;
        }

        @Override
        public void onClick(DialogInterface dialog, int i) {
            // Shows the progress bar first, so downloadProgress has a bar to update, and then
            // starts the download. The same dialog is passed on so the callback can dismiss it
            // when the download ends.
            String url = AppUpdater.UpdateInfo.release.apkUrl;
            dialogViews.showProgressBar();
            fragment.download(url, dialogViews, dialog);
        }
    }
}
