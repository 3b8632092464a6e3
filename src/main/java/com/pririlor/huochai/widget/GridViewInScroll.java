/*
 * GridView placed inside a ScrollView: a ScrollGridView, which measures itself tall enough for all
 * its rows, so the outer scroll view scrolls the whole grid instead of the grid scrolling on its own.
 */
package com.pririlor.huochai.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.pririlor.huochai.emoji.ScrollGridView;

public class GridViewInScroll extends ScrollGridView {

    public GridViewInScroll(Context context) {
        super(context);
    }

    public GridViewInScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewInScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
