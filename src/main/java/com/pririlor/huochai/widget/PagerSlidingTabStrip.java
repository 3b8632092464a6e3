/*
 * Scrollable row of tabs bound to a ViewPager. The screens add their own tab views; a tap on a
 * tab turns the pager to that page and is reported to the OnClickTabListener. The tab of the
 * current page is marked selected and underlined, the underline follows the pager while it
 * scrolls, and the row scrolls to keep the current tab in view. Page events are passed on to
 * the listener set with setOnPageChangeListener.
 */
package com.pririlor.huochai.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Tab views sit in one horizontal LinearLayout inside this scroll view, and a tab's child index is
 * the page index it turns to. setViewPager puts the strip's own listener on the pager and replaces
 * any listener set there before, so other code must listen through setOnPageChangeListener.
 * onPageScrolled stores the page and the fraction toward the next one, and onDraw blends the
 * underline from these. onPageSelected and addTab go through updateSelection, which marks one tab
 * selected and clears the fraction. scrollToTab keeps the current tab centred in the row.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A 2 dp underline, converted to pixels once in the constructor.
     */
    private final int indicatorHeight;
    /**
     * True when the tabs share the width equally instead of taking their own widths.
     */
    protected boolean expandTabs = false;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnClickTabListener onClickTabListener;
    /**
     * Index of the tab the underline starts from, together with the fraction (0 to 1) of the way
     * toward the next tab; the pager callbacks and updateSelection write both, and onDraw reads
     * them.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The container is stretched to the strip's width, which the weight-1 tabs of expandTabs
        // need in order to share it.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the underline would never be drawn without
        // this.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        indicatorPaint.setColor(0xFFE8452C);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                // Scrolling the row on every frame makes it follow the finger instead of jumping
                // at the end.
                scrollToTab(position, positionOffset);
                invalidate();
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // At rest the row is centred on the current tab with no fraction, whatever offset
                // the last scroll frame left behind.
                if (state == ViewPager.SCROLL_STATE_IDLE && PagerSlidingTabStrip.this.pager != null) {
                    scrollToTab(PagerSlidingTabStrip.this.pager.getCurrentItem(), 0);
                }
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Selection starts from the pager's current page; tabs added later are marked by addTab.
        currentPosition = pager.getCurrentItem();
        updateSelection(currentPosition);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setOnClickTabListener(OnClickTabListener listener) {
        this.onClickTabListener = listener;
    }

    public void addTab(View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time, so it stays right after removeTab shifts
                // later tabs to the left.
                int position = tabsContainer.indexOfChild(v);
                if (pager != null) {
                    pager.setCurrentItem(position);
                }
                if (onClickTabListener != null) {
                    onClickTabListener.onClickTab(v, position);
                }
            }
        });
        // expandTabs is read as each tab is added, so it must be set before the first addTab;
        // PagerSlidingTabStripHome sets it in its constructor.
        LinearLayout.LayoutParams params = expandTabs
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, params);
        // Marks the selection on every tab, this new one included, and clears the underline
        // fraction.
        updateSelection(pager != null ? pager.getCurrentItem() : currentPosition);
    }

    public void removeTab(int index, int count) {
        tabsContainer.removeViews(index, count);
        invalidate();
    }

    public void removeAllTabs() {
        tabsContainer.removeAllViews();
        invalidate();
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public View getTabView(int position) {
        return tabsContainer.getChildAt(position);
    }

    public ViewGroup getTabs() {
        return tabsContainer;
    }

    private void updateSelection(int position) {
        currentPosition = position;
        currentPositionOffset = 0f;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Centres the tab, moved by the fraction of its width: on a 400 px strip, a tab at left
        // 500 and 100 wide with offset 0.5 gives 500 + 50 - 150 = 400.
        int target = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        // Negative targets for the first tabs clamp to 0, and HorizontalScrollView limits the
        // right end itself.
        scrollTo(Math.max(target, 0), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Blends both edges toward the next tab: with offset 0.25, a tab at 0..100 and the next
        // one at 100..250 give an underline from 25 to 137.5.
        if (currentPositionOffset > 0f && next != null) {
            left = left + currentPositionOffset * (next.getLeft() - left);
            right = right + currentPositionOffset * (next.getRight() - right);
        }
        int height = getHeight();
        // Tab coordinates belong to the scrolled content, as the scroll view's canvas does, so the
        // underline stays under its tab while the row scrolls.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    /**
     * Called with the tapped tab's child index, after the pager (if one is set) has been turned to
     * that page.
     */
    public interface OnClickTabListener {
        void onClickTab(View tab, int position);
    }
}
