/*
 * Serves a fixed list of fragments as pager pages and records which page is current each time the
 * pager sets its primary item. The currentFragment field stays null until the pager has done that
 * once.
 */
package app.live.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** A pager's pages from a list of fragments; currentFragment is the page shown. */
public class FragmentListAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments;
    public Fragment currentFragment;

    public FragmentListAdapter(FragmentManager manager, List<Fragment> fragments) {
        // With this behaviour only the current page is resumed, and the other pages are held at
        // the started state.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Recorded before the super call, so currentFragment already matches the page while the
        // pager finishes the switch.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
