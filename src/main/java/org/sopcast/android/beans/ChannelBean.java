/*
 * Parses one channel or VOD item from a panel JSON object into fields read through getters; name
 * and address are wrapped in NameBean and SourcesBean.
 */
package org.sopcast.android.beans;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A live channel or a VOD item, as the panel lists it. */
public class ChannelBean {
    private int chid;
    private int sid;
    private int level;
    private int epgSameAs;
    private NameBean name;
    /**
     * Starts empty and is filled only by fromJson; getSources returns the list itself.
     */
    private List<SourcesBean> sources = new ArrayList<>();

    public static ChannelBean fromJson(JSONObject json) {
        ChannelBean channel = new ChannelBean();
        // Missing numeric fields become 0 and a missing name or address an empty string, since the
        // opt methods do not throw.
        channel.chid = json.optInt("chid");
        channel.sid = json.optInt("sid");
        channel.level = json.optInt("level");
        channel.epgSameAs = json.optInt("epgSameAs");
        channel.name = new NameBean(json.optString("name"));
        // Exactly one source is added, taken from the address field.
        channel.sources.add(new SourcesBean(json.optString("address")));
        return channel;
    }

    public int getChid() {
        return chid;
    }

    public int getSid() {
        return sid;
    }

    public int getLevel() {
        return level;
    }

    public int getEpgSameAs() {
        return epgSameAs;
    }

    public NameBean getName() {
        return name;
    }

    public List<SourcesBean> getSources() {
        return sources;
    }

    public static class NameBean {
        /**
         * The display name; the VOD rows and search read it through getInit.
         */
        private final String init;

        public NameBean(String init) {
            this.init = init;
        }

        public String getInit() {
            return init;
        }
    }

    public static class SourcesBean {
        private final String address;

        public SourcesBean(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }
    }
}
