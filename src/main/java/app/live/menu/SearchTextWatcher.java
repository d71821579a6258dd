/*
 * Runs the VOD search after each edit of the search box and shows the results group.
 */
package app.live.menu;

import android.text.Editable;
import android.text.TextWatcher;

import app.live.tv.data.ChannelData;

/** The search box's text filters the VOD items into the search results group, which is shown. */
public class SearchTextWatcher implements TextWatcher {
    public final VodFragment fragment;

    public SearchTextWatcher(VodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int before, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Nothing happens outside search mode or before the channel data has loaded.
        if (!VodFragment.searchMode || ChannelData.groups == null) {
            return;
        }
        // Searches first and then shows the group, so the list displays results for the current
        // text.
        ChannelData.search(s.toString());
        fragment.showChannels(ChannelData.SEARCH);
    }
}
