/*
 * Binds each item's name to a text row and, on click, hands the item to the live menu page's
 * player through the hosting activity.
 */
package app.live.tv.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.ChannelBean;

/** The grid of one VOD group's items; an item clicked plays as a live channel does. */
public class ChannelAdapter extends RecyclerView.Adapter<TextHolder> {
    /**
     * Used as given, not copied; later changes to the list show only after the adapter is
     * notified.
     */
    public final List<ChannelBean> items;
    public final Activity activity;
    public final int groupKey;

    public ChannelAdapter(List<ChannelBean> items, Activity activity, int groupKey) {
        this.items = items;
        this.activity = activity;
        this.groupKey = groupKey;
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextHolder(parent);
    }

    @Override
    public void onBindViewHolder(TextHolder holder, int position) {
        ChannelBean item = items.get(position);
        // The activity must be SopCast or the click throws ClassCastException; the item is
        // captured at each bind, so a recycled holder gets a new listener for its new item.
        holder.bind(item.getName().getInit(), v -> ((SopCast) activity).menuFragment.playChannel(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
