/*
 * Runs a three-column live TV menu of groups, channels and programme guide entries, and the D-pad
 * moves focus between the columns. showGroups binds the group store to the left list and posts the
 * lowest group id to the shared handler. showChannels fills the middle list for one group and
 * posts its first channel's guide id. loadEpg fills the right list from the guide store. onKey
 * moves focus between columns, records the active one in focusArea and repaints the selected rows.
 * playChannel either asks for confirmation or sends a play message to the activity's UI handler.
 */
package app.live.menu;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.config.PrefKeys;
import app.config.Strings;
import app.config.SyncConfig;
import app.config.adapter.ChannelAdapter2;
import app.config.adapter.EpgAdapter;
import app.config.adapter.GroupAdapter2;
import app.config.dialog.confirm.ConfirmDialogBuilder;
import app.config.store.EpgStore;
import app.config.store.GroupStore;

import com.p2braz.tv2.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.ChannelBean;
import org.sopcast.android.beans.Group;

public class MenuFragment extends BaseFragment implements View.OnKeyListener{
    public static final String TAG=Strings.get("");

    /**
     * This field is static, so each new MenuFragment replaces it with a handler bound to itself,
     * and posts from any instance reach the newest one. Because it is built on the main looper,
     * its messages are handled on the UI thread.
     */
    public static Handler handler=null;

    public View rootView;
    public ListView groupList;
    public ListView channelList;
    public ExpandableListView epgList;
    public RelativeLayout liveMenuLayout;
    /**
     * This is the group row that gets repainted when focus leaves or returns to the group column.
     * It may be null, so every use checks it first.
     */
    public View groupFocusView=null;

    public GroupAdapter2 groupAdapter;
    public EpgAdapter epgAdapter;
    public ChannelAdapter2 channelAdapter;

    /**
     * Holds the column that owns focus, or null once focus has gone back to the activity's live
     * button.
     */
    public PrefKeys.FocusArea focusArea;

    /**
     * Points at the same map as GroupStore.groups, keyed by group id, and is taken again on each
     * showGroups call.
     */
    public HashMap<Integer, Group> groups;

    /**
     * Read from SyncConfig when the fragment is created, so later config changes don't reach this
     * instance. It is passed to each EpgAdapter.
     */
    public boolean skipInvalidEpg= SyncConfig.skipInvalidEpg;
    public View epgFocusView=null;

    public boolean groupsVisible=true;
    public boolean channelsVisible=true;
    /**
     * Set in onStart, which runs after onCreateView. showGroups therefore works only once the list
     * views have been found.
     */
    public boolean started=false;

    /**
     * These counters are static, so each tip limit counts across all instances for the life of the
     * process.
     */
    public static int favTipCount=0;
    public static int restrictedTipCount=0;

    public static int spareCount=0;
    public static boolean spareFlag=false;

    public View extraView;

    public MenuFragment() {
        handler=new MenuHandler(this, Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Strings.get("");
        Strings.get("");
        super.onResume();
    }

    @Override
    public void onStart() {
        Strings.get("");
        Strings.get("");
        super.onStart();
        started =true;
    }



    /**
     * Rebuilds the group adapter from GroupStore and posts message 2 with the lowest group id as
     * arg1. It returns early and leaves the list untouched if onStart hasn't run yet, or if the
     * store is null or empty.
     */
    public void showGroups(){
        if(!started){
            Strings.get("");
            return;
        }
        groups= GroupStore.groups;
        if(groups == null || groups.size() == 0){
            Strings.get("");
            return;
        }
        // A throwing constructor is only logged. The list then gets whatever groupAdapter held
        // before, which is null on the first call.
        try {
            Strings.get("");
            groupAdapter = new GroupAdapter2(getContext(), groups, groupList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        groupList.setAdapter(groupAdapter);
        if(groupList.getVisibility()==View.GONE){
            groupList.setVisibility(View.VISIBLE);
        }
        groupList.setOnItemSelectedListener(new GroupSelectedListener(this));


        groupList.setOnItemClickListener(new GroupClickListener(this));
            // Disable the vertical scroll bar
        groupList.setVerticalScrollBarEnabled(false);
        // HashMap key order is not numeric, so the keys are sorted before taking the first. For
        // example, keys {7, 2, 5} make 2 the first group.
        Set<Integer> gps=groups.keySet();
        Integer[] gKeys = gps.toArray(new Integer[gps.size()]);
        if(gKeys!=null && gKeys.length>0){
            Arrays.sort(gKeys);

            int groupId =gKeys[0];
            // Drops any message 2 still in the queue, so repeated calls leave only the newest
            // group request pending.
            handler.removeMessages(2);
            Message message = Message.obtain(handler, 2, groupId, 0);
            handler.sendMessage(message);
        }
    }

    /**
     * Handles only the first ACTION_DOWN of a press. Repeats from a held key and key-up events
     * fall through to BaseFragment.onKey. The active column comes from the id of the view that
     * received the key.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean down=event.getRepeatCount()==0&&event.getAction()==KeyEvent.ACTION_DOWN;
            if (down){
                int id = v.getId();
                if (id == R.id.group_listview){
                    if(keyCode== KeyEvent.KEYCODE_DPAD_RIGHT){
                        Strings.get("");
                        if(channelList!=null && channelList.getVisibility()==View.VISIBLE){
                            Strings.get("");
                            channelList.requestFocus();
                            // The selected group row gets the hint colour instead of being
                            // cleared, which marks it while the channel column holds focus.
                            focusArea = PrefKeys.FocusArea.CHANNEL;
                            if (groupFocusView != null){
                                groupFocusView.setBackgroundResource(R.drawable.channel_focus_bg);
                            }

                            if (groupList != null){
                                groupList.clearFocus();
                            }

                            if (groupList.getSelectedView() != null){
                                groupList.getSelectedView().setBackgroundResource(R.color.menu_item_bg_hint);
                            }
                        }else if (channelList!=null || channelList.getVisibility()==View.GONE){
                            Strings.get("");

                            // The group id is read from the selected row's tag. On the favourites
                            // group the tip is shown at most favouritesTipLimit times in total;
                            // for example, with a limit of 3 the fourth press shows nothing.
                            if (groupList.getSelectedView() != null && groupList.getSelectedView().getTag() != null){
                                int group_id = (Integer) groupList.getSelectedView().getTag();
                                if(group_id==GroupStore.FAVOURITES && favTipCount< SyncConfig.favouritesTipLimit){
                                    favTipCount++;
                                    SopCast.showTip(R.string.Fav_channel);
                                }
                            }

                        }
                        // Right is consumed even when focus didn't move, so the key never reaches
                        // the default handling.
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if(groupList != null){
                            groupList.clearFocus();
                            if (groupList.getSelectedView()!= null){
                                groupList.getSelectedView().setBackgroundResource(0);
                            }
                        }
                        // The host activity must be SopCast, or this cast throws. Leaving the
                        // group column hands focus back to its live button.
                        SopCast sopCast = (SopCast) getActivity();
                        sopCast.liveButton.requestFocus();
                        sopCast.liveButton.setChecked(true);
                        focusArea=null;
                        return true;
                    }
                }else if(id == R.id.channel_listview){

                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                        // Moves on only when the guide column is not GONE. Right is consumed
                        // either way, so focus never leaves the menu on that side.
                        if (epgList != null && epgList.getVisibility() != View.GONE) {
                            if (channelList != null){
                                channelList.clearFocus();

                            }
                            if (channelList.getSelectedView() != null) {
                                channelList.getSelectedView().setBackgroundResource(R.color.menu_item_bg_hint);
                            }
                            epgList.requestFocus();
                            focusArea = PrefKeys.FocusArea.EPG;
                            if (epgFocusView != null) {
                                epgFocusView.setBackgroundResource(R.drawable.epg_focus_bg);
                            }
                        }
                        return true;
                    }else if(keyCode== KeyEvent.KEYCODE_DPAD_LEFT){
                        if(channelList != null){
                            channelList.clearFocus();
                        }
                        if (groupFocusView != null){
                            groupFocusView.setBackgroundResource(0);
                        }
                        if(groupList != null){
                            groupList.requestFocus();
                            if(groupList.getSelectedView()!=null){
                                // Replaces the hint background set when focus left the group
                                // column with the focus background.
                                groupList.getSelectedView().setBackgroundResource(R.drawable.group_focus_bg);
                            }
                            focusArea = PrefKeys.FocusArea.GROUP;
                        }
                        return true;
                    }
                }
                else if(id == R.id.epg_listview){

                    if(keyCode== KeyEvent.KEYCODE_DPAD_LEFT){
                        if(epgList != null){
                            epgList.clearFocus();

                        }
                        if (epgFocusView != null) {
                            epgFocusView.setBackgroundResource(0);
                        }

                        if(channelList != null){
                            channelList.requestFocus();
                            if (channelList.getSelectedView() != null){
                                // The selected channel row is given epg_focus_bg as its highlight
                                // on return.
                                channelList.getSelectedView().setBackgroundResource(R.drawable.epg_focus_bg);
                            }
                            focusArea = PrefKeys.FocusArea.CHANNEL;
                        }
                        return true;
                    }

                    else if(keyCode== KeyEvent.KEYCODE_DPAD_RIGHT){
                        // No column lies to the right of the guide, so the key is consumed with no
                        // effect.
                        return true;
                    }
                }
            }
        return super.onKey(v,keyCode,event);
    }

    /**
     * Fills the channel column for one group and posts message 3 with the first channel's guide
     * id. If the group is unknown, has no channels, or is restricted while access isn't granted,
     * it hides both the channel and guide columns, and moves focusArea back to GROUP if either of
     * them had focus.
     */
    public final void  showChannels(int group_id){
        Strings.get("");

        // channelList is still null before onCreateView, so nothing is shown then.
        if(channelList == null ){
            Strings.get("");
            return;
        }
        // Starts as an empty list, so an unknown group id falls into the empty branch below.
        List<ChannelBean> channels=new ArrayList<>();
        if(groups!=null && groups.get(group_id)!=null){
            channels=groups.get(group_id).channels;
        }
        if(channels == null || channels.size() == 0){
            Strings.get("");
            Strings.get("");
            if(channelList.hasFocus() || epgList.hasFocus()){
                focusArea = PrefKeys.FocusArea.GROUP;
            }
            channelList.setVisibility(View.GONE);
            epgList.setVisibility(View.GONE);
            Strings.get("");
            return;
        }
        if(!SopCast.accessGranted && groups.get(group_id).restrictedAccess ){//受限组不显示频道信息，没有密码
            Strings.get("");
            if(channelList.hasFocus() || epgList.hasFocus()){
                focusArea = PrefKeys.FocusArea.GROUP;
            }
            channelList.setVisibility(View.GONE);
            epgList.setVisibility(View.GONE);

            // Like the favourites tip, this is capped by a static counter shared by all instances.
            if(restrictedTipCount< SyncConfig.restrictedTipLimit){
                restrictedTipCount=restrictedTipCount+1;
                SopCast.showTip(R.string.Click_Restricted_Group);
            }
            Strings.get("");

            return;
        }

        try {
            channelAdapter = new ChannelAdapter2(group_id, channels, getContext(), channelList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(channelAdapter==null){
            Strings.get("");
            return;
        }
        channelList.setAdapter(channelAdapter);
        if(channelList.getVisibility()==View.GONE){
            channelList.setVisibility(View.VISIBLE);
        }
        channelList.setOnItemSelectedListener(new ChannelSelectedListener(this));


        // The long-click listener gets the group id so it knows which group the pressed channel
        // belongs to.
        channelList.setOnItemLongClickListener(new ChannelLongClickListener(this,group_id));

        channelList.setOnItemClickListener(new ChannelClickListener(this));

            //-------显示第一个节目单
            int channelId=-1;
            // A positive epgSameAs is used as the guide key in place of the channel's own id. For
            // example, epgSameAs 12 sends 12, while epgSameAs 0 with chid 40 sends 40.
            if(channels.get(0).getEpgSameAs()>0){
                channelId=channels.get(0).getEpgSameAs();
            }else{
                channelId=channels.get(0).getChid();
            }

        // Unlike message 2 in showGroups, earlier message-3 posts are not removed, so fast group
        // changes can queue several of them.
        Message m = new Message();
        m.what = 3;
        m.arg1 = channelId;
        handler.sendMessage(m);

    }



    public void setLiveMenuVisibility(int visibility){
        if (liveMenuLayout != null){
            liveMenuLayout.setVisibility(visibility);
        }
    }
    /**
     * Hides the guide column and returns when the store, or its entries for chid, are missing or
     * empty, or when EpgAdapter throws a ParseException while building. Otherwise it binds a fresh
     * adapter and its listeners, and passes chid to the child-click listener.
     */
    public static void loadEpg(MenuFragment epgFragment, int chid) {

        if(epgFragment.epgList==null || EpgStore.data ==null || EpgStore.data.forChannel(chid)==null
                || EpgStore.data.forChannel(chid).size()==0){
            epgFragment.epgList.setVisibility(View.GONE);
            return;
        }

        try {
            epgFragment.epgAdapter=new EpgAdapter( EpgStore.data.forChannel(chid), epgFragment.epgList, epgFragment.skipInvalidEpg,chid);
        } catch (ParseException e) {
            e.printStackTrace();
            epgFragment.epgAdapter = null;
        }

        if(epgFragment.epgAdapter==null){
            epgFragment.epgList.setVisibility(View.GONE);
            return;
        }

        epgFragment.epgList.setAdapter(epgFragment.epgAdapter);
        if(epgFragment.epgList.getVisibility()==View.GONE){
            epgFragment.epgList.setVisibility(View.VISIBLE);
        }

        // Passing null removes the default expand and collapse arrow drawn beside each group row
        // of the ExpandableListView.
        epgFragment.epgList.setGroupIndicator(null);
        epgFragment.epgList.setOnItemSelectedListener(new EpgSelectedListener(epgFragment));
        epgFragment.epgList.setOnGroupClickListener(new EpgGroupClickListener(epgFragment));
        epgFragment.epgList.setOnChildClickListener(new EpgChildClickListener(epgFragment, chid));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no container layout params are applied to the root.
        rootView= inflater.inflate(R.layout.fragment_menu,null);
        liveMenuLayout = rootView.findViewById(R.id.live_menu);
        liveMenuLayout.setOnKeyListener(this);
        groupList= rootView.findViewById(R.id.group_listview);
        channelList= rootView.findViewById(R.id.channel_listview);
        epgList= rootView.findViewById(R.id.epg_listview);
        ImageView groupSplitLine = rootView.findViewById(R.id.group_split_line);
        ImageView channelSplitLine = rootView.findViewById(R.id.channel_split_line);
        ImageView epgSplitLine = rootView.findViewById(R.id.epg_split_line);
        // The same listener serves all three lists, which is why onKey tells the columns apart by
        // view id.
        groupList.setOnKeyListener(this);
        channelList.setOnKeyListener(this);
        epgList.setOnKeyListener(this);

        // Forces landscape on the host activity each time the view is created.
        getActivity().setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return rootView;
    }

    /**
     * Channels at level 18 or above need confirmation unless access has been granted, and
     * ConfirmPlayListener receives the channel. Otherwise it sends message 80 with the channel id,
     * the first source's address, a display name, the default mode and CHANNEL as the focus area.
     * It needs at least one source in the list.
     */
    public void playChannel(final ChannelBean channel){
        if(!SopCast.accessGranted && channel.getLevel()>=18){
            ConfirmDialogBuilder builder=new ConfirmDialogBuilder(getContext());
            builder.listener=new ConfirmPlayListener(this, channel);
            builder.create().show();
        }else {
                Message msg= new Message();
                msg.what = 80;
                Bundle bundle =new Bundle();
                bundle.putInt(Strings.get(""), channel.getChid());
                bundle.putString(Strings.get(""), channel.getSources().get(0).getAddress());
                // A positive sid goes in front of the name, joined by a separator string. A sid of
                // zero or less sends the name alone.
                if(channel.getSid()>0){
                    bundle.putString(Strings.get(""), channel.getSid()+Strings.get("")+channel.getName().getInit());
                }else  {
                    bundle.putString(Strings.get(""), channel.getName().getInit());
                }
                bundle.putString(Strings.get(""), "");
                bundle.putString(Strings.get(""), "");
                bundle.putString(Strings.get(""), PrefKeys.Defaults.mode.name());
                bundle.putString(Strings.get(""), PrefKeys.FocusArea.CHANNEL.name());
                msg.setData(bundle);
                SopCast.uiHandler.sendMessage(msg);

        }
    }
}
