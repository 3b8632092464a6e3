/*
 * Lets the user close an activity by dragging its page from the left edge to the right.
 * attachToActivity moves the window's content into this layout; a drag released past a third
 * of the width (or flung right) slides the page out and finishes the activity, otherwise the page
 * slides back.
 */
package com.pririlor.huochai.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * attachToActivity moves the window decor's first child into this layout and puts the layout in
 * its place. That child becomes contentView, the only view ever dragged. Touches go to a
 * ViewDragHelper that tracks only the left edge, and tryCaptureView refuses every ordinary
 * capture, so a drag can start only through onEdgeDragStarted. On release the helper settles the
 * page; computeScroll drives that animation frame by frame, and onViewPositionChanged finishes the
 * activity once the page reaches the right edge.
 */
public class SwipeBackLayout extends FrameLayout {

    private Activity activity;
    private View contentView;
    private ViewDragHelper dragHelper;
    private boolean finishing;

    public SwipeBackLayout(Context context) {
        super(context);
        init();
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // The window itself becomes transparent so the page below shows while this one slides.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        // A page with no background would show through the transparent window, so it gets white.
        if (decorChild.getBackground() == null) {
            decorChild.setBackgroundColor(Color.WHITE);
        }
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // An IllegalArgumentException from the helper is read as no interception, so the touch
            // goes on to the page.
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Consuming every event keeps the rest of the gesture coming here, so the helper sees the
        // moves and the release.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling stays true while the settle animation runs, and each frame asks for the
        // next one.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Refusing here leaves the edge callback below as the only way to start a drag.
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (contentView != null) {
                dragHelper.captureChildView(contentView, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper count horizontal movement past the touch slop as a
            // drag of this child.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // The page can only move right, from 0 to the full width: on a 1080 px layout, left
            // -20 becomes 0 and 1200 becomes 1080.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward fling velocity finishes, however short the drag; otherwise the page
            // must be past a third of the width, so on 1080 px a left of 361 finishes and 360
            // slides back.
            finishing = xvel > 0 || releasedChild.getLeft() > getWidth() / 3;
            dragHelper.settleCapturedViewAt(finishing ? getWidth() : 0, 0);
            invalidate();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Only a settle toward the right edge reaches left equal to the width, and the
            // isFinishing check keeps finish from running again on later position changes.
            if (finishing && left >= getWidth() && activity != null && !activity.isFinishing()) {
                activity.finish();
                // The exit animation is dropped because the page has already slid off screen.
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
