/*
 * GridView placed inside a ScrollView: it measures itself tall enough for all its rows, so the
 * outer scroll view scrolls the whole grid instead of the grid scrolling on its own.
 */
package com.pririlor.huochai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewInScroll extends GridView {

    public GridViewInScroll(Context context) {
        super(context);
    }

    public GridViewInScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewInScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
