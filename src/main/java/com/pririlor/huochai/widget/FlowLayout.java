/*
 * Lays its children out left to right and wraps to a new line when a child does not fit the
 * width. The children come from a FlowLayoutBaseAdapter, one view per item, rebuilt when the
 * adapter's data changes; a tap on a child is reported with its item and position.
 */
package com.pririlor.huochai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pririlor.huochai.base.FlowLayoutBaseAdapter;

public class FlowLayout extends ViewGroup {

    /**
     * Stays null until setAdapter is called; while it is null, bindViews leaves the layout with no
     * children.
     */
    private FlowLayoutBaseAdapter<?> adapter;
    private OnItemClickListener onItemClickListener;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter must not be null, because attachView is called on it. Attaching it gives the
     * adapter this view, so it can call back when its data changes.
     */
    public void setAdapter(FlowLayoutBaseAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.attachView(this);
        bindViews();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Every call starts from an empty layout and makes one fresh view per item. For example, three
     * items give three children.
     */
    public void bindViews() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getItemView(i);
            // The anonymous listener needs its own final copy of the loop index, so each child
            // reports its own position.
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so a listener set after binding still
                    // receives taps.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, adapter.getItem(position), position);
                    }
                }
            });
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the width left for children inside the padding; it is the point at which a line
        // wraps.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width nothing wraps, and all children stay on a single line.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Requiring lineWidth > 0 means a child wider than the whole line still gets a line of
            // its own, instead of leaving an empty line before it. For example, with maxWidth 300
            // and children 120, 120 and 100 wide, the third child gives 240 + 100 = 340, which is
            // over 300, so it starts line two.
            if (!unbounded && lineWidth > 0 && lineWidth + w > maxWidth) {
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            widest = Math.max(widest, lineWidth);
        }
        // The last line is never closed inside the loop, so its height is added here. With no
        // visible children the total is 0.
        totalHeight += lineHeight;
        // When the width is bounded, the full spec size is used even if the lines are narrower.
        int width = unbounded ? widest + getPaddingLeft() + getPaddingRight()
                : MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // This wrap test matches onMeasure: an x still at the left padding plays the part of
            // lineWidth == 0. Children are top-aligned within their line.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object item, int position);
    }
}
