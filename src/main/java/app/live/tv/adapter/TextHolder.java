/*
 * Inflates one row layout per holder and rebinds its text and click listener each time the adapter
 * reuses it.
 */
package app.live.tv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.p2braz.tv2.R;

/** The VOD lists' item: one focusable text. */
public class TextHolder extends RecyclerView.ViewHolder {
    public final TextView text;

    public TextHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_row, parent, false));
        text = itemView.findViewById(R.id.row_text);
        // Overrides the layout's width after inflation so rows size to their text; the padding is
        // in pixels.
        itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        text.setPadding(24, 0, 24, 0);
        // Focusable so a remote's D-pad can move between rows and press them.
        itemView.setFocusable(true);
    }

    public void bind(CharSequence label, View.OnClickListener onClick) {
        text.setText(label);
        itemView.setOnClickListener(onClick);
    }
}
