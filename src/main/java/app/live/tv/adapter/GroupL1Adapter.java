/*
 * Lists category names in the list's order and, on click, sends message 2 carrying that category's
 * group id set to the handler, which UiHandler turns into a group filter.
 */
package app.live.tv.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.live.tv.data.ChannelData.Category;

import java.util.List;

/** The VOD top categories; choosing one posts its group ids to the page (message 2). */
public class GroupL1Adapter extends RecyclerView.Adapter<TextHolder> {
    public final List<Category> categories;
    public final Activity activity;
    public final Handler handler;

    public GroupL1Adapter(List<Category> categories, Activity activity, Handler handler) {
        this.categories = categories;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextHolder(parent);
    }

    @Override
    public void onBindViewHolder(TextHolder holder, int position) {
        Category category = categories.get(position);
        // The set itself is the message's obj, not a copy, so a receiver that changes it changes
        // the category too.
        holder.bind(category.name, v -> handler.sendMessage(Message.obtain(handler, 2, category.groupIds)));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
