/*
 * Keeps the loaded live groups in a static map and maintains group -5, the favourites, from the
 * set of chid strings stored in Prefs. The setGroups method must run before toggleFavourite,
 * because toggleFavourite uses both the favourites group and the map that setGroups creates. The
 * favourites group object is kept even while it is empty and left out of the map, so that a first
 * favourite can bring it in.
 */
package app.config.store;

import app.config.PrefKeys;
import app.live.util.Prefs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.sopcast.android.beans.ChannelBean;
import org.sopcast.android.beans.Group;

/** The live groups by id; group -5 holds the favourite channels, once there are any. */
public class GroupStore {
    public static final int FAVOURITES = -5;

    public static HashMap<Integer, Group> groups;
    private static Group favouritesGroup;

    /** Keeps the panel's groups, with the favourites group built from the stored favourites when there are any. */
    public static void setGroups(List<Group> loaded, String favouritesName) {
        HashMap<Integer, Group> byId = new HashMap<>();
        Group favourites = new Group(FAVOURITES, favouritesName);
        // Favourites are stored as chid strings, so each chid is turned into a String before the
        // lookup.
        Set<String> stored = Prefs.get(PrefKeys.favourites, new HashSet<String>());
        for (Group group : loaded) {
            byId.put(group.id, group);
            for (ChannelBean channel : group.channels) {
                // The find check keeps a channel that appears in several groups from entering the
                // favourites more than once.
                if (stored.contains(String.valueOf(channel.getChid())) && find(favourites, channel.getChid()) == null) {
                    favourites.channels.add(channel);
                }
            }
        }
        if (!favourites.channels.isEmpty()) {
            byId.put(FAVOURITES, favourites);
        }
        // The map replaces the old one only after it is complete.
        favouritesGroup = favourites;
        groups = byId;
    }

    /** Adds the channel to the favourites, or removes it when it is there; true when the favourites group was added to the groups. */
    public static boolean toggleFavourite(ChannelBean channel) {
        Set<String> stored = Prefs.get(PrefKeys.favourites, new HashSet<String>());
        // Membership is judged by chid, so a different ChannelBean object with the same chid
        // counts as present.
        ChannelBean present = find(favouritesGroup, channel.getChid());
        if (present != null) {
            favouritesGroup.channels.remove(present);
            stored.remove(String.valueOf(channel.getChid()));
        } else {
            favouritesGroup.channels.add(channel);
            stored.add(String.valueOf(channel.getChid()));
        }
        // The updated set is written back on every toggle, so the choice survives a restart.
        Prefs.put(PrefKeys.favourites, stored);
        // The put returns null only when the favourites group was not yet in the map, which gives
        // the true result; removing the last favourite leaves an empty group in the map.
        return groups.put(FAVOURITES, favouritesGroup) == null;
    }

    /** Forgets the favourites. */
    public static void clear() {
        Prefs.remove(PrefKeys.favourites);
        // The group stays in the map with no channels; only the stored set is removed.
        if (favouritesGroup != null) {
            favouritesGroup.channels.clear();
        }
    }

    /** The channel of that id in the group, or null. */
    public static ChannelBean find(Group group, int chid) {
        // Does a linear scan and returns the first channel with a matching chid.
        for (ChannelBean channel : group.channels) {
            if (channel.getChid() == chid) {
                return channel;
            }
        }
        return null;
    }
}
