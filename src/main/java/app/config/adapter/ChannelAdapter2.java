/*
 * Lists one live group's channels as single text rows, using each channel's chid as the row id so
 * a click or selection can be mapped back to a channel.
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

import java.util.List;

import org.sopcast.android.beans.ChannelBean;

/** The channels of one live group, by name. */
public class ChannelAdapter2 extends BaseAdapter {
    public final int groupId;
    public final List<ChannelBean> channels;
    public final Context context;
    public final ListView listView;

    public ChannelAdapter2(int groupId, List<ChannelBean> channels, Context context, ListView listView) {
        this.groupId = groupId;
        this.channels = channels;
        this.context = context;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the channel's chid, not its position, so the id a listener receives
        // identifies the channel.
        return channels.get(position).getChid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one and inflates a new row only when
        // convertView is null.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false);
        ((TextView) row.findViewById(R.id.row_text)).setText(channels.get(position).getName().getInit());
        return row;
    }
}
