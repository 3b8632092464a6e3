/*
 * Vertical container that puts a refresh header above a scrollable view (a ListView or a
 * ScrollView, made by the subclass). When the inner view is at its top, pulling down reveals the
 * header; releasing after pulling past the header's height starts a refresh, shown by the header,
 * and the OnRefreshListener is told to reload. setRefreshing starts a refresh from code the same
 * way; onRefreshComplete hides the header again. Children given in XML go into the inner view.
 */
package com.pririlor.huochai.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private static final float FRICTION = 2f;

    private final LinearLayout headerView;
    private final ProgressBar headerProgress;
    private final TextView headerText;
    private final int headerHeight;
    private final int touchSlop;
    protected final T refreshableView;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing = false;
    private boolean beingDragged = false;
    private float initialY;
    private int pullDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerText = new TextView(context);
        headerText.setPadding(headerHeight / 4, 0, 0, 0);
        headerView.addView(headerProgress);
        headerView.addView(headerText);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        headerParams.topMargin = -headerHeight;
        super.addView(headerView, -1, headerParams);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the inner view shows its top, so a downward drag may pull the header.
     */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        setHeaderOffset(headerHeight);
        headerProgress.setVisibility(VISIBLE);
        headerText.setText("正在刷新...");
        if (onRefreshListener != null) {
            onRefreshListener.refreshData2();
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        setHeaderOffset(0);
    }

    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        refreshableView.setOverScrollMode(enabled ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
    }

    private void setHeaderOffset(int offset) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = Math.min(offset, headerHeight * 2) - headerHeight;
        headerView.setLayoutParams(params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // XML children belong inside the inner view (the ScrollView's content).
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || !isEnabled()) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (dy > touchSlop && isReadyForPull()) {
                    beingDragged = true;
                    initialY = event.getY();
                }
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!beingDragged) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                pullDistance = Math.max(0, (int) ((event.getY() - initialY) / FRICTION));
                setHeaderOffset(pullDistance);
                headerProgress.setVisibility(GONE);
                headerText.setText(pullDistance >= headerHeight ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                if (pullDistance >= headerHeight) {
                    setRefreshing();
                } else {
                    setHeaderOffset(0);
                }
                pullDistance = 0;
                return true;
            default:
                return true;
        }
    }

    /**
     * Told when the user (or setRefreshing) starts a refresh; it reloads and then calls
     * onRefreshComplete.
     */
    public interface OnRefreshListener<V extends View> {
        void refreshData2();
    }
}
