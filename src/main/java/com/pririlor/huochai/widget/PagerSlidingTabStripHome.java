/*
 * Tab strip of the home page: the same strip, with the tabs sharing the width equally.
 */
package com.pririlor.huochai.widget;

import android.content.Context;
import android.util.AttributeSet;

public class PagerSlidingTabStripHome extends PagerSlidingTabStrip {

    public PagerSlidingTabStripHome(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStripHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        expandTabs = true;
    }
}
