/*
 * Holds the VOD data as static state shared with VodFragment: setData stores the panel's
 * categories and groups, refresh picks what groups shows from VodFragment.searchMode, and search
 * fills the results group. setData must run before search, since searchGroup is created only
 * there; refresh does nothing until then. The adapters read groups and l1Groups, so they need
 * rebuilding after either changes.
 */
package app.live.tv.data;

import android.util.SparseArray;

import app.live.menu.VodFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.sopcast.android.beans.ChannelBean;
import org.sopcast.android.beans.Group;

/** The VOD records: top categories, the groups shown, and the search results group while searching. */
public class ChannelData {
    public static final int FAVOURITES = -5;
    public static final int SEARCH = -10;

    /**
     * Either the same array as allGroups or a new one holding only the search group; set to null
     * on logout.
     */
    public static SparseArray<Group> groups;
    public static List<Category> l1Groups = new ArrayList<>();

    private static SparseArray<Group> allGroups;
    private static Group searchGroup;

    /** Keeps the panel's categories and groups; the favourites group -5 is added to them. */
    public static void setData(List<Category> categories, List<Group> loaded, String favouritesName, String searchName) {
        SparseArray<Group> byId = new SparseArray<>();
        // Favourites is put first, so a loaded group with id -5 would replace it, and a later
        // group with a repeated id replaces the earlier one.
        byId.put(FAVOURITES, new Group(FAVOURITES, favouritesName));
        for (Group group : loaded) {
            byId.put(group.id, group);
        }
        l1Groups = categories;
        allGroups = byId;
        // A new, empty results group on every load.
        searchGroup = new Group(SEARCH, searchName);
        refresh();
    }

    /** Shows the search results group while searching, all groups otherwise. */
    public static void refresh() {
        if (allGroups == null) {
            return;
        }
        if (VodFragment.searchMode) {
            // Empty text matches every name, so entering search mode starts with all unrestricted
            // items.
            search("");
            groups = new SparseArray<>();
            groups.put(SEARCH, searchGroup);
        } else {
            groups = allGroups;
        }
    }

    /** Fills the search results group with the items whose name holds the text. */
    public static void search(String text) {
        searchGroup.channels.clear();
        String wanted = text.toLowerCase(Locale.ROOT);
        for (int i = 0; i < allGroups.size(); i++) {
            // Restricted groups never feed the results; this check does not look at
            // SopCast.accessGranted.
            if (allGroups.valueAt(i).restrictedAccess) {
                continue;
            }
            for (ChannelBean item : allGroups.valueAt(i).channels) {
                // Matching is case-insensitive by lowering both sides with Locale.ROOT: the text
                // "news" finds "World NEWS". An item held both by favourites and by its own group
                // is added twice.
                if (item.getName().getInit().toLowerCase(Locale.ROOT).contains(wanted)) {
                    searchGroup.channels.add(item);
                }
            }
        }
    }

    /** Empties the VOD favourites. */
    public static void clear() {
        if (allGroups != null) {
            // Key -5 is always present once setData has run.
            allGroups.get(FAVOURITES).channels.clear();
        }
    }

    /** A top category and the ids of its groups. */
    public static class Category {
        public final String name;
        public final HashSet<Integer> groupIds;

        public Category(String name, HashSet<Integer> groupIds) {
            this.name = name;
            this.groupIds = groupIds;
        }
    }
}
