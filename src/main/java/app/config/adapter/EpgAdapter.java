/*
 * Builds a channel's EPG as an expandable list in its constructor: the programmes are parsed,
 * sorted by start time, and then cut into one group per calendar day. Each child is a prepared
 * "HH:mm  title" string, so the getters only index into the days and programmes lists, which stay
 * parallel with one entry per day.
 */
package app.config.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.config.store.EpgStore.Programme;

import com.p2braz.tv2.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/** A channel's programmes grouped by day, each day's programmes in order of start time. */
public class EpgAdapter extends BaseExpandableListAdapter {
    public final ExpandableListView listView;
    public final int chid;
    /**
     * Parallel with programmes: days.get(i) labels the list of rows in programmes.get(i).
     */
    public final List<String> days = new ArrayList<>();
    public final List<List<String>> programmes = new ArrayList<>();

    /** skipInvalid: a programme whose start time does not parse is left out; otherwise it throws. */
    public EpgAdapter(List<Programme> list, ExpandableListView listView, boolean skipInvalid, int chid) throws ParseException {
        this.listView = listView;
        this.chid = chid;
        // Non-lenient, so a start such as "25:00" fails to parse instead of rolling over into the
        // next day.
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        parser.setLenient(false);
        // Day labels use the device locale for the weekday name, while the parser and the time
        // format use Locale.ROOT so their digits and pattern do not depend on the device.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd EEE", Locale.getDefault());
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.ROOT);
        // The TreeMap sorts every programme by start across all days; a later programme with the
        // same start replaces the earlier one.
        TreeMap<Date, Programme> byStart = new TreeMap<>();
        for (Programme programme : list) {
            try {
                byStart.put(parser.parse(programme.start), programme);
            } catch (ParseException e) {
                // With skipInvalid false, the first bad start aborts the whole constructor, and no
                // adapter is built.
                if (!skipInvalid) {
                    throw e;
                }
            }
        }
        for (Date start : byStart.keySet()) {
            String dayName = day.format(start);
            // A new day group opens only when the label differs from the last one, which works
            // because the keys arrive sorted: for example, 23:30 followed by 00:15 the next day
            // yields two groups.
            if (days.isEmpty() || !days.get(days.size() - 1).equals(dayName)) {
                days.add(dayName);
                programmes.add(new ArrayList<String>());
            }
            // Child text is the start time, two spaces, then the title; getChildView indents it a
            // further four spaces.
            programmes.get(programmes.size() - 1).add(time.format(start) + "  " + byStart.get(start).title);
        }
    }

    @Override
    public int getGroupCount() {
        return days.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return programmes.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return days.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return programmes.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(days.get(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row("    " + programmes.get(groupPosition).get(childPosition), convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View row(String text, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_row, parent, false);
        ((TextView) row.findViewById(R.id.row_text)).setText(text);
        return row;
    }
}
