/*
 * A ViewPager that records in pendingSelection each page change requested through setCurrentItem.
 */
package com.mivorio.dev518376.app490353;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
    /** The page asked for and not yet selected, or null. */
    Integer pendingSelection;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // A request for the page already shown is not recorded, since no selection would follow
        // it.
        if (item != getCurrentItem()) {
            pendingSelection = item;
        }
        super.setCurrentItem(item, smoothScroll);
    }
}
