/*
 * Drives a remote- and touch-friendly video menu: a horizontal row of top-level groups, a
 * horizontal row of groups and a grid of the selected group's channels, plus an on-screen keyboard
 * for search. refreshView rebuilds the group adapters from ChannelData and opens the first group
 * through showChannels, which fills the grid or hides it when the group is empty or restricted.
 * One instance is the key, focus, click and touch listener for its own views and tells them apart
 * by view id. The static fields searchMode, focusState, uiHandler and channelView outlive any
 * single instance, and key handlers set focusState before posting a message to
 * SopCast.mainHandler.
 */
package app.live.menu;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.PrefKeys;
import app.config.Strings;
import app.config.SyncConfig;
import app.live.tv.adapter.ChannelAdapter;
import app.live.tv.adapter.GroupAdapter;
import app.live.tv.adapter.GroupL1Adapter;
import app.live.tv.data.ChannelData;
import app.live.tv.widget.ItemMargins;

import com.p2braz.tv2.R;

import common.text.log.util.LogText;

import java.util.HashSet;
import java.util.List;

import org.sopcast.android.SopCast;
import org.sopcast.android.keyboard.custom.MyKeyBoardView;

/**
 * Every listener interface is implemented here, so all input from this fragment's views arrives at
 * one object and is branched on the view id.
 */
public class VodFragment extends BaseFragment implements View.OnKeyListener,
        View.OnFocusChangeListener, View.OnClickListener, View.OnTouchListener {

    public static final String TAG = Strings.decode("");
    /**
     * Counts restricted-group toasts across all instances; showChannels only increments it and
     * stops showing toasts once it reaches SyncConfig.restrictedTipLimit.
     */
    public static int restrictedHintCount = 0;

    /**
     * Static, so the grid created by the most recent onCreateView is the one every instance and
     * static caller sees.
     */
    public static RecyclerView channelView;
    public static RelativeLayout favoriteHint;
    public RecyclerView groupView;
    public ChannelAdapter channelAdapter;
    public RecyclerView groupL1View;

    public View rootView;
    public GroupAdapter groupAdapter;
    public GroupL1Adapter groupL1Adapter;
    public GridLayoutManager channelLayoutManager;
    public RelativeLayout vodMenu;
    public ProgressBar loadingProgress;
    /**
     * Set in onStart; refreshView returns at once while this is false, so no adapters are built
     * before the fragment has started.
     */
    public boolean started = false;

    // home page
    public LinearLayout keyboardLayout;
    public ImageButton searchButton;
    public ImageButton backspaceButton;
    public ImageButton deleteButton;
    public EditText searchEditText;
    public MyKeyBoardView keyboardView;
    /**
     * Static so the search state survives fragment recreation; onCreateView and refreshView both
     * read it to show or hide the keyboard.
     */
    public static boolean searchMode = false;

    /**
     * Handed to the group adapters; each constructor call replaces it, so adapters created later
     * get the newest instance's handler.
     */
    public static Handler uiHandler;
    /**
     * Holds which area should take focus next; the key handlers and toggleSearch set it just
     * before notifySearchChanged.
     */
    public static PrefKeys.FocusArea focusState = PrefKeys.FocusArea.MENU;


    public VodFragment() {
        // Bound to the main looper so its messages run on the UI thread whichever thread sends
        // them.
        uiHandler = new UiHandler(this, Looper.getMainLooper());
    }

    /////////////////////////////////////////////////////////////////////////
    //                                LifeCycle                            //
    /////////////////////////////////////////////////////////////////////////
    @Override
    public void onResume() {
        Strings.decode("");
        Strings.decode("");
        super.onResume();

        // Rebuilds the adapters from ChannelData on every resume, so data changed while paused is
        // shown.
        refreshView();
    }

    @Override
    public void onStart() {
        Strings.decode("");
        Strings.decode("");

        super.onStart();
        started = true;
    }

    /**
     * Static entry point that opens a group by its key in ChannelData.groups, the same key
     * showChannels expects.
     */
    public static void selectGroupAt(VodFragment vodFragment, int pos)
    {
        vodFragment.showChannels(pos);
    }

    /////////////////////////////////////////////////////////////////////////
    //                                VIEW                                 //
    /////////////////////////////////////////////////////////////////////////
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the layout's root are not applied; the
        // framework attaches the returned view as the fragment's view.
        rootView = inflater.inflate(R.layout.fragment_vod, null);

        vodMenu = rootView.findViewById(R.id.vod_menu);
        vodMenu.setOnKeyListener(this);

        // Zero on every side, so the decoration adds no spacing between grid cells.
        ItemMargins channelMargin = new ItemMargins(0, 0, 0, 0);

        // groupL1View
        groupL1View = rootView.findViewById(R.id.groupL1_rview);
        groupView = rootView.findViewById(R.id.group_rview);

        LinearLayoutManager l1Manager = new LinearLayoutManager(getContext());
        l1Manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        groupL1View.setLayoutManager(l1Manager);
        groupL1View.setOnFocusChangeListener(this);

        LinearLayoutManager groupManager = new LinearLayoutManager(getContext());
        groupManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        groupView.setLayoutManager(groupManager);
        groupView.setOnFocusChangeListener(this);
        // channelView
        channelView = rootView.findViewById(R.id.channel_rview);
        // Column count comes from SyncConfig.vodColumns; refreshView sets the span count again, so
        // a changed value takes effect on the next resume.
        channelLayoutManager = new GridLayoutManager(getContext(), SyncConfig.vodColumns, GridLayoutManager.VERTICAL, false);
        channelView.addItemDecoration(channelMargin);
        channelView.setLayoutManager(channelLayoutManager);
        channelView.setOnFocusChangeListener(this);

        groupView.setOnKeyListener(this);
        groupL1View.setOnKeyListener(this);
        channelView.setOnKeyListener(this);

        // progressbar to be visible if data is being loaded
        loadingProgress = rootView.findViewById(R.id.loading_progress);

        favoriteHint = rootView.findViewById(R.id.favorite_hint);
        favoriteHint.setVisibility(View.GONE);
        // Home page widget
        searchButton = rootView.findViewById(R.id.searchBtn);
        searchButton.setOnKeyListener(this); // must setOnOnKeyListener(this) for LEFT KeyEvent
        searchButton.setOnClickListener(this);
        searchButton.setOnTouchListener(this);
        backspaceButton = rootView.findViewById(R.id.backspace_btn);
        backspaceButton.setOnKeyListener(this);
        backspaceButton.setOnClickListener(this);
        backspaceButton.setOnTouchListener(this);
        deleteButton = rootView.findViewById(R.id.delete_btn);
        deleteButton.setOnKeyListener(this); // must setOnOnKeyListener(this) for LEFT KeyEvent
        deleteButton.setOnClickListener(this);
        deleteButton.setOnTouchListener(this);

        // KeyboardView
        keyboardView = rootView.findViewById(R.id.keyboardView);
        searchEditText = rootView.findViewById(R.id.searchET);
        searchEditText.setOnKeyListener(this);
        // The keyboard view writes into searchEditText, which sends every change to
        // SearchTextWatcher.
        keyboardView.setOnKeyClickListener(new KeyClickListener(this));
        keyboardView.setEditText(searchEditText);
        // Search box message handler
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));

        keyboardLayout = rootView.findViewById(R.id.keyboard_layout);
        // Restores the keyboard's visibility from the static searchMode when the view is
        // recreated.
        if (searchMode) {
            keyboardLayout.setVisibility(View.VISIBLE);
        } else {
            keyboardLayout.setVisibility(View.GONE);
        }

        // Forces landscape whenever this view is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return rootView;
    }

    //region Listener
    @Override
    public void onClick(View v) {
        // Touches on the three buttons also arrive here, because onTouch calls callOnClick on
        // release.
        int v_id = v.getId();

        if(v_id == searchButton.getId()) {
            toggleSearch();
        } else if(v_id == backspaceButton.getId()) {
            // KeyEvent.ACTION_UP
            Strings.decode("");
            // Removes the single character before the cursor; an empty field or a cursor at
            // position 0 leaves the text unchanged. For example "abc" with the cursor at 3 deletes
            // the range 2 to 3 and leaves "ab".
            if (searchEditText != null && searchEditText.length() > 0 &&
                    searchEditText.getSelectionStart() > 0) {
                searchEditText.getText().delete(searchEditText.getSelectionStart() - 1,
                        searchEditText.getSelectionStart());
            }
        } else if(v_id == deleteButton.getId()) {
            // KeyEvent.ACTION_UP
            Strings.decode("");
            searchEditText.setText("");
        } else if(v_id == groupView.getId()) {
            Strings.decode("");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When one of the lists gains focus, focus is requested again, also from touch mode, so
        // the list keeps focus when the device is in touch mode.
        int v_id = v.getId();

        if (hasFocus && v_id == groupView.getId()) {
            Strings.decode("");
            groupView.requestFocus();
            groupView.requestFocusFromTouch();
        } else if (hasFocus && v_id == groupL1View.getId()) {
            Strings.decode("");
            groupL1View.requestFocus();
            groupL1View.requestFocusFromTouch();
        } else if (hasFocus && v_id == channelView.getId()) {
            Strings.decode("");
            // Focus reaching the channel grid itself is redirected to the top-level group row.
            groupL1View.requestFocus();
            groupL1View.requestFocusFromTouch();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the first press of a key counts; repeats and ACTION_UP fall through to super.onKey
        // unchanged.
        boolean isDownAction = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        int v_id = v.getId();

        Strings.decode("");

        if (isDownAction) {
            if (v_id == groupView.getId()) {
                Strings.decode("");
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    Strings.decode("");
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    Strings.decode("");
                }
                // DOWN from the group row is consumed while the grid is hidden, because it has no
                // items to move to when the group is empty or restricted.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && channelView.getVisibility() == View.GONE) {
                    Strings.decode("");
                    return true;
                }
            } else if (v_id == searchButton.getId()) {
                Strings.decode("");
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // CENTER on the search button works like a click and is consumed, so it
                    // toggles only once.
                    toggleSearch();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // LEFT from the search button sends focus back to the menu area.
                    focusState = PrefKeys.FocusArea.MENU;
                   notifySearchChanged();
                    return true;
                }
            } else if (v_id == searchEditText.getId()) {
                Strings.decode("");
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // consume the key so searchEditText does not react to it

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // LEFT from the search field, the delete button or the keyboard marks the
                    // search area as the focus target.
                    focusState = PrefKeys.FocusArea.SEARCH;
                   notifySearchChanged();
                    return true;
                }
            } else if (v_id == backspaceButton.getId()) {
                Strings.decode("");
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // Same deletion as a backspace click; the key is not consumed, so it still
                    // goes on to super.onKey.
                    if (searchEditText != null && searchEditText.length() > 0 &&
                            searchEditText.getSelectionStart() > 0) {
                        searchEditText.getText().delete(searchEditText.getSelectionStart() - 1,
                                searchEditText.getSelectionStart());
                    }
                }
            } else if (v_id == deleteButton.getId()) {
                Strings.decode("");
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // CENTER is not consumed here, so it is also passed to super.onKey.
                    searchEditText.setText("");    // does same as touch
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    focusState = PrefKeys.FocusArea.SEARCH;
                   notifySearchChanged();
                    return true;
                }
            } else if (v_id == keyboardView.getId()) {
                Strings.decode("");
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    focusState = PrefKeys.FocusArea.SEARCH;
                   notifySearchChanged();
                    return true;
                }
            }
        }
        // Keys not consumed above go to the base fragment's handling.
        return super.onKey(v, keyCode, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // confirm the ACTION
        int action = event.getAction();
        // Only the release fires the click. Returning true consumes every touch event, so the
        // view's own click handling does not also run and cause a second click.
        if (action == MotionEvent.ACTION_UP) {
            Strings.decode("");

            // trigger the click listener on release
            v.callOnClick();
        }

        return true;
    }
    //endregion

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //region Utils
    public void setMenuVisibility(int visibility) {
        // Null before onCreateView has run, hence the guard.
        if (vodMenu != null) {
            vodMenu.setVisibility(visibility);
        }
    }

    /**
     * Builds a subset of ChannelData.groups that keeps the original keys, so the keys stay valid
     * for showChannels; a null groupIds keeps every group.
     */
    public void filterGroups(HashSet<Integer> groupIds)
    {
        SparseArray filteredSet = new SparseArray<>();
        // Filter for the Groups in the groupID List
        for (int i=0; i< ChannelData.groups.size(); i++)
        {
            if(groupIds==null||groupIds.contains(ChannelData.groups.valueAt(i).id)) {
                filteredSet.put(ChannelData.groups.keyAt(i), ChannelData.groups.valueAt(i));
            }
        }
        try {
            // If construction throws, groupAdapter keeps its previous value and that adapter is
            // the one swapped in below.
            groupAdapter = new GroupAdapter(filteredSet, getActivity(), uiHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Strings.decode("");
        Strings.decode("");
        if (groupAdapter != null) {
            // swapAdapter with false keeps the existing item views for reuse instead of removing
            // and recycling them.
            groupView.swapAdapter(groupAdapter, false);
        }
        if (groupAdapter != null) {
            // The first key of the filtered set selects which group's channels fill the grid.
            Integer[] pos = groupAdapter.groupKeys;
            if (pos != null && pos.length > 0) {
                showChannels(pos[0]);
            }
        }
    }


    public void refreshView() {
        Strings.decode("");
        // Before onStart, and after the activity has gone, nothing is rebuilt.
        if (!started)
        {
            Strings.decode("");
            return;
        }
        if(getActivity() == null)
        {
            Strings.decode("");
            return;
        }
        // update from home page button
        if (searchMode) {
            keyboardLayout.setVisibility(View.VISIBLE);
        } else {
            keyboardLayout.setVisibility(View.GONE);
        }

        // Applies the current column setting to the existing grid.
        channelLayoutManager.setSpanCount(SyncConfig.vodColumns);

        if (groupL1View != null && groupView != null) {
            // With no groups loaded it returns early, so the loading bar stays visible and the old
            // adapters stay in place.
            if (ChannelData.groups == null || ChannelData.groups.size() == 0) {
                return;
            }

            try {
                // A failed construction leaves the previous top-level adapter, or null, to be set
                // below.
                groupL1Adapter = new GroupL1Adapter(ChannelData.l1Groups, getActivity(), uiHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
            groupL1View.setAdapter(groupL1Adapter);
            if (groupL1View.getVisibility() == View.GONE) {
                groupL1View.setVisibility(View.VISIBLE);
            }

            try {
                groupAdapter = new GroupAdapter(ChannelData.groups, getActivity(), uiHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The progress bar is hidden only once there are groups to show.
            if(loadingProgress != null && loadingProgress.getVisibility() == View.VISIBLE) {
                loadingProgress.setVisibility(View.GONE);
            }

            groupView.setAdapter(groupAdapter);
            if (groupView.getVisibility() == View.GONE) {
                groupView.setVisibility(View.VISIBLE);
            }

            if (groupAdapter != null) {
                Integer[] pos = groupAdapter.groupKeys;
                // The first group is opened on every refresh, so the grid always shows that group
                // after a resume.
                if(pos!=null&&pos.length>0)
                showChannels(pos[0]);
            }
        }
    }

    public final void showChannels(int pos) {
        // A missing grid or an unknown group key builds a diagnostic string and returns without
        // changing any view.
        if (channelView == null || ChannelData.groups == null || ChannelData.groups.get(pos) == null) {
            StringBuilder builder = new StringBuilder();
            builder.append(Strings.decode(""));
            LogText.append(builder, channelView, "");
            LogText.append(builder, ChannelData.groups, "");
            builder.append(ChannelData.groups != null ? ChannelData.groups.get(pos) : null).toString();
            return;
        }
        List channels = ChannelData.groups.get(pos).channels;
        // An empty group hides the grid; for the favourites key the hint is shown in its place.
        if (channels == null || channels.size() == 0) {
            channelView.setVisibility(View.GONE);
            if(pos == ChannelData.FAVOURITES)
            {
                // show favorite hint
                favoriteHint.setVisibility(View.VISIBLE);
            }
            return;
        }

        Strings.decode("");

        // A restricted group without granted access is never listed. Focus moves to the group row
        // unless remote mode is on and the grid does not hold focus.
        if (!SopCast.accessGranted && ChannelData.groups.get(pos).restrictedAccess) {
            Strings.decode("");

            if(!SopCast.remoteMode || channelView.hasFocus())
            {
                // move focus to groupView
                groupView.requestFocus();
                focusState = PrefKeys.FocusArea.GROUP;
            }

            channelView.setVisibility(View.GONE);
            // With a limit of 3, the first three restricted selections show a toast and later ones
            // are silent.
            if(restrictedHintCount < SyncConfig.restrictedTipLimit) {
                restrictedHintCount++;
               SopCast.showToast(R.string.Click_Restricted_Group);
            }
            Strings.decode("");
            return;
        }

        try {
            // The adapter receives the group key along with its channels; if construction throws,
            // the previous adapter is set again.
            channelAdapter = new ChannelAdapter(channels, getActivity(), pos);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clears a favourites hint left from an earlier empty favourites group.
        favoriteHint.setVisibility(View.GONE);

        channelView.setAdapter(channelAdapter);
        if (channelView.getVisibility() == View.GONE) {
            channelView.setVisibility(View.VISIBLE);
        }
        // No item animator, so swapping in a new adapter shows no change animations.
        channelView.setItemAnimator(null);
    }

    /**
     * Both branches reload ChannelData and rebuild the view; only leaving search also sets the
     * focus target to the search area and notifies the main handler.
     */
    public final void toggleSearch() {
        if (!searchMode) {
            searchMode = true;
            searchButton.setImageResource(R.mipmap.search_return);
            ChannelData.refresh();

           refreshView();
        } else {
            searchMode = false;
            searchButton.setImageResource(R.mipmap.search_icon);
            ChannelData.refresh();

            refreshView();
            focusState = PrefKeys.FocusArea.SEARCH;
           notifySearchChanged();
        }
    }

    public final boolean notifySearchChanged()
    {
        Strings.decode("");
        // What message 105 triggers is decided by SopCast's main handler; this method always
        // returns true.
        SopCast.mainHandler.sendEmptyMessage(105);
       return true;
    }

    /**
     * Returns null until showChannels has built an adapter for this instance.
     */
    public static ChannelAdapter getChannelAdapter(VodFragment instance)
    {
        return instance.channelAdapter;
    }
    //endregion
}
