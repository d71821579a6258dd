/*
 * Shows the live groups as a list sorted by group id and tags each row with its id, which
 * GroupClickListener.showGroup reads. The ids are copied when the adapter is built, so groups
 * added to the map later appear only in a new adapter.
 */
package app.config.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.p2braz.tv2.R;

import java.util.Arrays;
import java.util.HashMap;

import org.sopcast.android.beans.Group;

/** The live groups in order of id; each row's tag is its group id. */
public class GroupAdapter2 extends BaseAdapter {
    public final Context context;
    public final HashMap<Integer, Group> groups;
    public final ListView listView;
    public final Integer[] keys;

    public GroupAdapter2(Context context, HashMap<Integer, Group> groups, ListView listView) {
        this.context = context;
        this.groups = groups;
        this.listView = listView;
        // The key order is fixed here; the favourites id -5 sorts before any larger id.
        keys = groups.keySet().toArray(new Integer[0]);
        Arrays.sort(keys);
    }

    @Override
    public int getCount() {
        return keys.length;
    }

    @Override
    public Object getItem(int position) {
        // Looks the group up through the sorted key, so a key later removed from the map yields
        // null.
        return groups.get(keys[position]);
    }

    @Override
    public long getItemId(int position) {
        return keys[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false);
        ((TextView) row.findViewById(R.id.row_text)).setText(groups.get(keys[position]).name);
        // The tag must be an Integer group id: GroupClickListener unboxes it to pick which
        // channels to show.
        row.setTag(keys[position]);
        return row;
    }
}
