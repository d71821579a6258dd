/*
 * Indexes the EPG JSON array by channel id, keeping each channel's programmes in array order. The
 * static data field holds the loaded store for the menu, which passes forChannel's list to
 * EpgAdapter.
 */
package app.config.store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The programmes of the live channels, by channel id. */
public class EpgStore {
    public static EpgStore data;

    private final Map<Integer, List<Programme>> byChannel = new HashMap<>();

    public static EpgStore fromJson(JSONArray programmes) {
        EpgStore store = new EpgStore();
        for (int i = 0; i < programmes.length(); i++) {
            JSONObject json = programmes.optJSONObject(i);
            // A missing chid reads as 0, so such entries collect under channel 0.
            List<Programme> list = store.byChannel.get(json.optInt("chid"));
            if (list == null) {
                list = new ArrayList<>();
                store.byChannel.put(json.optInt("chid"), list);
            }
            // A missing start or title becomes an empty string; an empty start is later skipped or
            // rejected by EpgAdapter's parser.
            list.add(new Programme(json.optString("start"), json.optString("title")));
        }
        return store;
    }

    public List<Programme> forChannel(int chid) {
        // Returns null, not an empty list, for a channel with no programmes.
        return byChannel.get(chid);
    }

    public static class Programme {
        /** yyyy-MM-dd HH:mm */
        public final String start;
        public final String title;

        public Programme(String start, String title) {
            this.start = start;
            this.title = title;
        }
    }
}
