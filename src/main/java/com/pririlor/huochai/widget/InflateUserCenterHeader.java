/*
 * Header of another user's profile page (avatar, name, reputation and coins, counters and the
 * friend / chat buttons), inflated from layout_usercenter_header; the page looks its views up
 * by id.
 */
package com.pririlor.huochai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.pririlor.huochai.R;

public class InflateUserCenterHeader extends LinearLayout {

    public InflateUserCenterHeader(Context context) {
        super(context);
        init(context);
    }

    public InflateUserCenterHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_usercenter_header, this, true);
    }
}
