/*
 * Sets up the app on create: settings and cache first, then one main-thread Handler used as
 * handler, uiHandler and mainHandler, then the pager whose pages the side menu's radio buttons
 * switch. Login requests answer into onLogin, which on success stores the token and calls
 * loadLists; loadLists fills EpgStore, GroupStore and ChannelData and tells MenuFragment and
 * VodFragment to redraw. Playback arrives as message 80 and goes to the VideoView or the
 * SecondPlayer by playerIndex. Static fields hold the running instance for the show* helpers.
 */
package org.sopcast.android;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.config.PrefKeys;
import app.config.Strings;
import app.config.SyncConfig;
import app.config.store.EpgStore;
import app.config.store.GroupStore;
import app.live.adapter.FragmentListAdapter;
import app.live.core.data.AuthHolder;
import app.live.data.AppUpdater;
import app.live.data.PanelClient;
import app.live.menu.MenuFragment;
import app.live.menu.SettingFragment;
import app.live.menu.UserFragment;
import app.live.menu.VodFragment;
import app.live.tv.data.ChannelData;
import app.live.util.DiskCache;
import app.live.util.Prefs;

import com.p2braz.tv2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sopcast.android.beans.Group;
import org.sopcast.android.view.MyViewPager;

import player.SecondPlayer;

/** The main activity: a side menu of four tabs over the pager of the live, VOD, settings and user pages. */
public class SopCast extends FragmentActivity {
    /** The system property that points the app at a panel server (SyncConfig.serverUrl). */
    public static final String SERVER_URL_PROPERTY = "tv2.serverUrl";

    /**
     * Set in onCreate; the show* helpers use it, so they need an activity created first.
     */
    public static SopCast instance;
    /** 9 = device login, 13 = login with the stored username and password, 83 = after logout. */
    public static Handler handler;
    /** 80 = play the message's data. */
    public static Handler uiHandler;
    /** 105 = move the focus as VodFragment.focusState says. */
    public static Handler mainHandler;
    public static DiskCache cache;
    /**
     * Holds the token of the last login answered with code 0; loadLists sends it with every list
     * request.
     */
    public static SessionManager sessionManager = new SessionManager();
    /** Restricted groups and channels are open. */
    public static boolean accessGranted = false;
    public static boolean remoteMode = false;
    public static boolean manualUpdateCheck = false;
    /** 0 = the system player, 1 = the second player. */
    public static int playerIndex = 0;

    public RadioGroup sideMenu;
    public RadioButton liveButton;
    public RadioButton vodButton;
    public RadioButton settingButton;
    public RadioButton menuTabButton;
    public MyViewPager viewPager;
    public FragmentListAdapter pagerAdapter;
    public VideoView videoView;
    public SecondPlayer secondPlayer;

    public MenuFragment menuFragment;
    public VodFragment vodFragment;
    public SettingFragment settingFragment;
    public UserFragment userFragment;

    /** The login session of the panel. */
    public static class SessionManager {
        public String token;

        public void reset() {
            token = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Prefs comes first because restoreAuthInfo and applyPlayerSetting below read it.
        Prefs.init(this);
        SyncConfig.applyConfiguration();
        // The system property, when set, overrides serverUrl, so what applyConfiguration sets is
        // only the default.
        SyncConfig.serverUrl = System.getProperty(SERVER_URL_PROPERTY, SyncConfig.serverUrl);
        cache = new DiskCache(new File(getCacheDir(), "cache"));
        restoreAuthInfo();

        // One handler on the main looper backs all three static handler names, so their message
        // codes share one space and all reach onMessage.
        handler = new Handler(Looper.getMainLooper(), this::onMessage);
        uiHandler = handler;
        mainHandler = handler;

        setContentView(R.layout.activity_main);
        sideMenu = findViewById(R.id.sideMenu);
        liveButton = findViewById(R.id.liveButton);
        vodButton = findViewById(R.id.vodButton);
        settingButton = findViewById(R.id.settingButton);
        menuTabButton = findViewById(R.id.menuTabButton);
        viewPager = findViewById(R.id.viewPager);
        videoView = findViewById(R.id.videoView);
        secondPlayer = new SecondPlayer();

        menuFragment = new MenuFragment();
        vodFragment = new VodFragment();
        settingFragment = new SettingFragment();
        userFragment = new UserFragment();
        List<Fragment> pages = Arrays.asList(menuFragment, vodFragment, settingFragment, userFragment);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), pages);
        // A limit of three keeps all four pages alive, so each fragment keeps its views while
        // another tab shows.
        viewPager.setOffscreenPageLimit(pages.size() - 1);
        viewPager.setAdapter(pagerAdapter);
        List<RadioButton> tabs = Arrays.asList(liveButton, vodButton, settingButton, menuTabButton);
        // Maps the checked button to the page at the same index: vodButton is 1 and shows
        // vodFragment, menuTabButton is 3 and shows userFragment.
        sideMenu.setOnCheckedChangeListener((group, checkedId) ->
                viewPager.setCurrentItem(tabs.indexOf(findViewById(checkedId))));
        // Checking the first tab fires the listener above and selects page 0.
        liveButton.setChecked(true);

        applyPlayerSetting();
        // When the stored flag is 1, the stored username and password are sent again at start
        // through message 13.
        if (Prefs.getInt(PrefKeys.loggedIn, 0) == 1) {
            handler.sendEmptyMessage(13);
        }
        // after the pager's first layout, which attaches the settings page that shows the update dialog
        viewPager.post(() -> new AppUpdater().checkUpdate());
    }

    private void restoreAuthInfo() {
        String stored = Prefs.getString(PrefKeys.authInfo, null);
        try {
            // A missing or unparsable value leaves authInfo null.
            AuthHolder.authInfo = stored == null ? null : AuthHolder.AuthInfo.fromJson(new JSONObject(stored));
        } catch (JSONException e) {
            AuthHolder.authInfo = null;
        }
    }

    private boolean onMessage(Message msg) {
        if (msg.what == 9) {
            // The device is identified by its ANDROID_ID.
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            PanelClient.request("/login?device=" + PanelClient.encode(deviceId), this::onLogin);
        } else if (msg.what == 13) {
            // A missing username or password is sent as an empty string.
            PanelClient.request("/login?user=" + PanelClient.encode(Prefs.getString(PrefKeys.username, ""))
                    + "&pass=" + PanelClient.encode(Prefs.getString(PrefKeys.password, "")), this::onLogin);
        } else if (msg.what == 83) {
            // Logout: playback stops, then the loaded lists are dropped and every list adapter
            // detached, so nothing from the old session stays on screen.
            stopPlayback();
            GroupStore.groups = null;
            EpgStore.data = null;
            ChannelData.groups = null;
            menuFragment.groupList.setAdapter(null);
            menuFragment.channelList.setAdapter(null);
            menuFragment.epgList.setAdapter((ExpandableListAdapter) null);
            vodFragment.groupL1View.setAdapter(null);
            vodFragment.groupView.setAdapter(null);
            VodFragment.channelView.setAdapter(null);
        } else if (msg.what == 80) {
            play(msg.getData());
        } else if (msg.what == 105) {
            // Only MENU and SEARCH move the focus; other states leave it where it is.
            if (VodFragment.focusState == PrefKeys.FocusArea.MENU) {
                vodButton.requestFocus();
            } else if (VodFragment.focusState == PrefKeys.FocusArea.SEARCH) {
                vodFragment.searchButton.requestFocus();
            }
        }
        // Returns true for every message, unknown codes too, so none falls through to
        // handleMessage.
        return true;
    }

    /** Keeps the panel's answer to a login and shows the account page, or the error on the login page. */
    void onLogin(JSONObject answer) {
        // A null answer, or one without code, counts as -1; the code is stored for the login page
        // to read.
        int code = answer == null ? -1 : answer.optInt("code", -1);
        Prefs.putInt(PrefKeys.loginErrorCode, code);
        if (answer != null) {
            // Example: a server time of 10000 ms while the device reads 9000 gives an offset of
            // 1000.
            Prefs.serverTimeOffset = answer.optLong("time") - System.currentTimeMillis();
        }
        // Codes 0 and -12 both keep the answer as auth info and show the account page; only 0 also
        // starts a session below.
        if (code == 0 || code == -12) {
            Prefs.putString(PrefKeys.authInfo, answer.toString());
            AuthHolder.authInfo = AuthHolder.AuthInfo.fromJson(answer);
            userFragment.pager.setCurrentItem(PrefKeys.pageIndexes[1]);
            userFragment.loginSuccessFragment.setLogoutVisible(true);
            userFragment.loginSuccessFragment.refreshServiceInfo();
        } else {
            userFragment.pager.setCurrentItem(PrefKeys.pageIndexes[0]);
            userFragment.loginFragment.showLoginError();
        }
        if (code == 0) {
            sessionManager.token = answer.optString("token");
            loadLists();
        }
    }

    /** Loads the EPG, then the live groups, and the VOD lists of the session, and shows them. */
    void loadLists() {
        // The token is URL-encoded once and reused for all three requests.
        String token = "?token=" + PanelClient.encode(sessionManager.token);
        // The live groups are asked for only after the EPG answer arrives, so an answered EPG is
        // in EpgStore before MenuFragment redraws; the VOD request runs alongside.
        PanelClient.request("/epg" + token, epg -> {
            if (epg != null && epg.has("programmes")) {
                EpgStore.data = EpgStore.fromJson(epg.optJSONArray("programmes"));
            }
            PanelClient.request("/live" + token, answer -> {
                if (answer != null && answer.has("groups")) {
                    GroupStore.setGroups(groups(answer.optJSONArray("groups"), "channels"), getString(R.string.favourites));
                    MenuFragment.handler.sendEmptyMessage(1);
                }
            });
        });
        PanelClient.request("/vod" + token, answer -> {
            // An answer without groups leaves the previous VOD data in place.
            if (answer == null || !answer.has("groups")) {
                return;
            }
            List<ChannelData.Category> categories = new ArrayList<>();
            JSONArray list = answer.optJSONArray("categories");
            // Each category lists its group ids under groups; they go into a set, so a repeated id
            // counts once.
            for (int i = 0; i < list.length(); i++) {
                HashSet<Integer> ids = new HashSet<>();
                JSONArray groupIds = list.optJSONObject(i).optJSONArray("groups");
                for (int j = 0; j < groupIds.length(); j++) {
                    ids.add(groupIds.optInt(j));
                }
                categories.add(new ChannelData.Category(list.optJSONObject(i).optString("name"), ids));
            }
            ChannelData.setData(categories, groups(answer.optJSONArray("groups"), "items"),
                    getString(R.string.favourites), getString(R.string.search_results));
            // Message 1 makes VodFragment rebuild its lists from ChannelData.
            VodFragment.uiHandler.sendEmptyMessage(1);
        });
    }

    /**
     * Live and VOD groups share one parser; channelsKey names the array holding their entries,
     * channels for live and items for VOD.
     */
    private static List<Group> groups(JSONArray list, String channelsKey) {
        List<Group> groups = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            groups.add(Group.fromJson(list.optJSONObject(i), channelsKey));
        }
        return groups;
    }

    /** Plays what the message's data holds, with the player chosen in settings. */
    void play(Bundle data) {
        // Stops any current playback first, so the two players never play at once.
        stopPlayback();
        String source = data.getString(Strings.get(""));
        if (playerIndex == 0) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(source));
            videoView.start();
        } else {
            secondPlayer.play(source);
        }
    }

    void stopPlayback() {
        videoView.stopPlayback();
        videoView.setVisibility(View.GONE);
        secondPlayer.stop();
    }

    /** The next playback uses the player chosen in settings. */
    public static void applyPlayerSetting() {
        // The stored value is folded into 0 or 1: 2 picks the system player and 3 the second
        // player; an odd negative value gives -1, which also picks the second player.
        playerIndex = Prefs.get(Strings.decode(""), SyncConfig.defaultPlayer) % 2;
    }

    /**
     * Shows a short toast on the running activity; showMessage, showTip and both showToast forms
     * all end here.
     */
    public static void showMessageText(String text) {
        Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(int resId) {
        showMessageText(instance.getString(resId));
    }

    public static void showTip(int resId) {
        showMessage(resId);
    }

    public static void showToast(int resId) {
        showMessage(resId);
    }

    public static void showToast(String text) {
        showMessageText(text);
    }
}
