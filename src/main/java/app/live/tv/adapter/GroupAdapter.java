/*
 * Lists the groups of a SparseArray by ascending key and, on click, sends message 3 with that key
 * to the given handler, where UiHandler selects the group.
 */
package app.live.tv.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.sopcast.android.beans.Group;

/** VOD groups in order of id; choosing one posts its key to the page (message 3). */
public class GroupAdapter extends RecyclerView.Adapter<TextHolder> {
    public final SparseArray<Group> groups;
    public final Activity activity;
    public final Handler handler;
    /**
     * Keys as captured at construction, sorted ascending: keys 3, -5, 1 become -5, 1, 3, so
     * favourites (-5) comes first; groups added to the array later are not listed.
     */
    public final Integer[] groupKeys;

    public GroupAdapter(SparseArray<Group> groups, Activity activity, Handler handler) {
        this.groups = groups;
        this.activity = activity;
        this.handler = handler;
        groupKeys = new Integer[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            groupKeys[i] = groups.keyAt(i);
        }
        Arrays.sort(groupKeys);
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextHolder(parent);
    }

    @Override
    public void onBindViewHolder(TextHolder holder, int position) {
        int key = groupKeys[position];
        // The key travels in arg1 with arg2 set to 0; Message.obtain reuses a pooled message.
        holder.bind(groups.get(key).name, v -> handler.sendMessage(Message.obtain(handler, 3, key, 0)));
    }

    @Override
    public int getItemCount() {
        return groupKeys.length;
    }
}
