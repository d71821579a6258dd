/*
 * A group carries an id, a display name, its channels and whether access is restricted, either
 * read from a panel answer or built directly for favourites and search results.
 */
package org.sopcast.android.beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A group of live channels or of VOD items. */
public class Group {
    public int id;
    public String name;
    public List<ChannelBean> channels = new ArrayList<>();
    public boolean restrictedAccess;

    public Group(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /** A group of the panel's answer; its channels stand under the given key. */
    public static Group fromJson(JSONObject json, String channelsKey) {
        Group group = new Group(json.optInt("id"), json.optString("name"));
        // A missing restricted field reads as false.
        group.restrictedAccess = json.optBoolean("restricted");
        JSONArray channels = json.optJSONArray(channelsKey);
        // A missing or non-array channels key leaves the list empty instead of failing.
        for (int i = 0; channels != null && i < channels.length(); i++) {
            group.channels.add(ChannelBean.fromJson(channels.optJSONObject(i)));
        }
        return group;
    }
}
