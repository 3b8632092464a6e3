/*
 * Vertical container that holds the quoted ("floor") comments shown inside a comment row.
 */
package com.pririlor.huochai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FloorView extends LinearLayout {

    public FloorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public FloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
