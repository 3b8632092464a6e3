/*
 * Toast with the app's look: a rounded dark box with white text, shown near the top of the
 * screen at the given vertical offset for the given duration (Toast.LENGTH_SHORT / LONG).
 */
package com.pririlor.huochai.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Each show call builds a new TextView and Toast from the current fields, so the setters change
 * only later calls and a toast already on screen keeps its text.
 */
public class CommonToast {

    private final Activity activity;
    private String message;
    private int duration = Toast.LENGTH_SHORT;
    /**
     * Pixels below the top edge, since show uses TOP gravity; it defaults to 0.
     */
    private int yOffset;

    public CommonToast(Activity activity) {
        this.activity = activity;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public void show() {
        TextView text = new TextView(activity);
        // Converts 12 dp to pixels for the screen density; at density 2.0 this gives 24, so the
        // vertical padding and the corner radius are both 12.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        text.setPadding(padding, padding / 2, padding, padding / 2);
        text.setTextColor(0xFFFFFFFF);
        GradientDrawable background = new GradientDrawable();
        // Alpha 0xCC is 204 of 255, so the box is about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(padding / 2f);
        text.setBackgroundDrawable(background);
        text.setText(message);
        Toast toast = new Toast(activity);
        toast.setView(text);
        toast.setDuration(duration);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        toast.show();
    }
}
