/*
 * Switch drawn as a rounded track with a round knob: knob on the right and the track coloured
 * when on, knob on the left and the track grey when off. A tap flips it. toggle (a tap) reports
 * the change to the OnToggleChanged listener; setToggleOn and turnOff only set the state
 * shown (a value the screen sets, not a user's change).
 */
package com.pririlor.huochai.widget.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

    private static final int COLOR_ON = 0xFF4EBA56;
    private static final int COLOR_OFF = 0xFFDADBDA;
    private static final int COLOR_KNOB = 0xFFFFFFFF;

    private boolean toggleOn = false;
    private OnToggleChanged listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ToggleButton(Context context) {
        super(context);
        init();
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public void toggle() {
        setState(!toggleOn);
    }

    public void turnOff() {
        toggleOn = false;
        invalidate();
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    private void setState(boolean on) {
        boolean changed = on != toggleOn;
        toggleOn = on;
        invalidate();
        if (changed && listener != null) {
            listener.onToggle(on);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2f;
        paint.setColor(toggleOn ? COLOR_ON : COLOR_OFF);
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(COLOR_KNOB);
        float cx = toggleOn ? left + w - radius : left + radius;
        canvas.drawCircle(cx, top + radius, radius - 2, paint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
