/*
 * Forces setCurrentItem(int) to jump to the page without the scroll animation; calls to the
 * two-argument form still follow their own smoothScroll flag.
 */
package org.sopcast.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The pager of the main activity and of the user page: it switches pages at once, without scrolling. */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
