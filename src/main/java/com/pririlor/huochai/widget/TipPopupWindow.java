/*
 * Small tip bubble (clipboard link offer, discovery tab tip, first-upvote tip). A tap on the
 * tip runs the optional click listener and closes it. The screens place it at its anchor
 * (showAbove only tells which way they do); touchOutsideDismiss lets a touch outside close it.
 */
package com.pririlor.huochai.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class TipPopupWindow extends PopupWindow {

    public TipPopupWindow(Context context, String tip, View.OnClickListener listener) {
        this(context, tip, listener, false, true);
    }

    public TipPopupWindow(Context context, String tip, final View.OnClickListener listener,
                          boolean showAbove, boolean touchOutsideDismiss) {
        super(context);
        TextView text = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(0xFFFFFFFF);
        text.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels * 2 / 3);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        background.setCornerRadius(padding / 2f);
        text.setBackgroundDrawable(background);
        text.setText(tip);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        setContentView(text);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(touchOutsideDismiss);
    }
}
