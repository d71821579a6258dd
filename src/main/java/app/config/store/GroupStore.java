package app.config.store;

import app.config.PrefKeys;
import app.live.util.Prefs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.sopcast.android.beans.ChannelBean;
import org.sopcast.android.beans.Group;

/** The live groups by id; group -5 holds the favourite channels. */
public class GroupStore {
    public static final int FAVOURITES = -5;

    public static HashMap<Integer, Group> groups;

    /** Keeps the panel's groups and builds the favourites group from the stored favourites. */
    public static void setGroups(List<Group> loaded, String favouritesName) {
        HashMap<Integer, Group> byId = new HashMap<>();
        Group favourites = new Group(FAVOURITES, favouritesName);
        Set<String> stored = Prefs.get(PrefKeys.favourites, new HashSet<String>());
        for (Group group : loaded) {
            byId.put(group.id, group);
            for (ChannelBean channel : group.channnels) {
                if (stored.contains(String.valueOf(channel.getChid())) && find(favourites, channel.getChid()) == null) {
                    favourites.channnels.add(channel);
                }
            }
        }
        byId.put(FAVOURITES, favourites);
        groups = byId;
    }

    /** Adds the channel to the favourites, or removes it when it is there. */
    public static void toggleFavourite(ChannelBean channel) {
        Group favourites = groups.get(FAVOURITES);
        Set<String> stored = Prefs.get(PrefKeys.favourites, new HashSet<String>());
        ChannelBean present = find(favourites, channel.getChid());
        if (present != null) {
            favourites.channnels.remove(present);
            stored.remove(String.valueOf(channel.getChid()));
        } else {
            favourites.channnels.add(channel);
            stored.add(String.valueOf(channel.getChid()));
        }
        Prefs.put(PrefKeys.favourites, stored);
    }

    /** Forgets the favourites. */
    public static void clear() {
        Prefs.remove(PrefKeys.favourites);
        if (groups != null && groups.get(FAVOURITES) != null) {
            groups.get(FAVOURITES).channnels.clear();
        }
    }

    /** The channel of that id in the group, or null. */
    public static ChannelBean find(Group group, int chid) {
        for (ChannelBean channel : group.channnels) {
            if (channel.getChid() == chid) {
                return channel;
            }
        }
        return null;
    }
}
