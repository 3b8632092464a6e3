/*
 * Stacks its children vertically and scrolls itself so the first child can be pushed off the top
 * until the second child's top reaches this view's top. onInterceptTouchEvent decides when a
 * vertical drag belongs to this container rather than a child, onTouchEvent then moves the offset
 * by amounts clamped in computeScrollDelta, and a fast release starts a Scroller fling that
 * computeScroll advances with the same clamp. isBeingDragged, lastMotionY and the velocity tracker
 * are shared by both touch methods, so the intercept pass must set them before onTouchEvent
 * scrolls. Each scroll change is reported to the optional OnScrollListener.
 */
package com.pririlor.huochai.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class PairScrollView extends ViewGroup {

	/**
	 * Signs match View.canScrollVertically; here they also label finger movement, with UP meaning
	 * the finger moved toward smaller y.
	 */
	private static final int DIRECTION_UP = -1;
	private static final int DIRECTION_DOWN = 1;
	
	/**
	 * True while this view, not a child, owns the vertical gesture; onTouchEvent scrolls only
	 * while it is set.
	 */
	private boolean isBeingDragged;
	/**
	 * Y of the last handled event in this view's coordinates; each drag step is measured from it.
	 */
	private int lastMotionY;
	private int touchSlop;
	private int minimumFlingVelocity;
	private int maximumFlingVelocity;
	
	/**
	 * 配套使用
	 */
	private VelocityTracker velocityTracker;
	
	/**
	 * 惯性滑动
	 */
	private Scroller scroller;
	
	/**
	 * 滑动监听
	 */
	private OnScrollListener onScrollListener;
	
	public PairScrollView(Context context) {
		super(context);
		initView();
	}

	public PairScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PairScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		setOverScrollMode(OVER_SCROLL_NEVER);
		scroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}
	
	/**
	 * 滚动到顶部
	 */
	public void scrollToTop() {
		scrollTo(0, 0);
	}
	
	/**
	 * 滚动到第二个子元素到顶部
	 */
	public void alignSecondChild() {
		// Acts only when the second child extends below the visible height; its top is requested
		// as the delta and clamped, e.g. top 300 at scroll 0 moves at most 300.
		View child = getChildAt(1);
		if (child != null && child.getBottom() > getHeight()) {
			scrollBy(0, computeScrollDelta(child.getTop()));
		}
	}
	
	/**
	 * 设置滑动监听
	 */
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}
	
	// ========================================================================================================
	//                                          继承函数
	// ========================================================================================================
	
	/**
	 * 布局
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childNum = getChildCount();
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		for (int i = 0; i < childNum; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				MarginLayoutParams margin = (MarginLayoutParams)child.getLayoutParams();
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();	
				// paddingTop serves as a running cursor, so each child starts below the previous
				// one plus both margins, e.g. a 200px child with 10/10 margins sits at 10..210 and
				// moves the cursor to 220.
				l = paddingLeft + margin.leftMargin;
				t = paddingTop + margin.topMargin;
				int w = childWidth;
				int h = childHeight;
				child.layout(l, t, l + w, t + h);
				paddingTop += h + margin.topMargin + margin.bottomMargin;
			}
		}
	}

	/**
	 * 测量
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childNum = getChildCount();
		for (int i = 0; i < childNum; i++) {
			View child = getChildAt(i);
			// Each child is measured against the full height spec with nothing counted as used, so
			// children are not squeezed to fit together; super then sizes this view from the specs
			// alone.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (onScrollListener != null) {
			onScrollListener.onScrollChanged2(l, t, oldl, oldt);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int oldY = getScrollY();
			int oldX = getScrollX();
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();
			if (oldY != y || oldX != x) {
				// The scroller's step is clamped like a drag, and a zero result means a bound was
				// reached; the horizontal step is passed on unclamped.
				int delta = computeScrollDelta(y - oldY);
				if (delta != 0) {
					scrollBy(x - oldX, delta);
				} else {
					// 到达边界后强制完成动画
					scroller.forceFinished(true);
				}
			}
			// 滚动条
			if (!awakenScrollBars()) {
				ViewCompat.postInvalidateOnAnimation(this);
			}
		}
		super.computeScroll();
	}
	
	/**
	 * 范围
	 */
	@Override
	protected int computeVerticalScrollRange() {
		// The second child's bottom is both the scroll bar range and the fling's upper y bound.
		View child = getChildAt(1);
		if (child != null) {
			int count = child.getBottom();
			return count;
		}
		return super.computeVerticalScrollRange();
	}
	
	/**
	 * 触摸
	 */
	public boolean onTouchEvent(MotionEvent event) {
		ensureVelocityTracker();
		velocityTracker.addMovement(event);
		int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A touch during a fling stops it and continues as a drag; otherwise dragging waits
			// for the intercept pass to claim the gesture.
			isBeingDragged = !scroller.isFinished();
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (isBeingDragged) {
				int y = (int) event.getY(0);
				// Moving the finger up gives a positive request that raises the scroll offset,
				// e.g. lastMotionY 500 and y 480 ask for 20.
				int delta = computeScrollDelta(-(y - lastMotionY));
				if (delta != 0) {
					scrollBy(0, delta);
				}
				// Updated even when the clamp gave zero, so blocked motion does not build up into
				// a jump later.
				lastMotionY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isBeingDragged) {
                velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                int initialVelocity = (int) velocityTracker.getYVelocity(0);
                if (Math.abs(initialVelocity) > minimumFlingVelocity) {
                    // Velocity is in pixels per second capped at the maximum, and is negated
                    // because an upward finger must increase scroll y.
                    fling(-initialVelocity);
                }
                recycleVelocityTracker();
            }
            break;
		case MotionEvent.ACTION_CANCEL:
			recycleVelocityTracker();
			break;
		}
		// Always consumes the event so the rest of the gesture keeps arriving here.
		return true;
	}
	
	/**
	 * 拦截
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Needs a header and a list child, and only touches on one of them are considered.
		if (getChildCount() >= 2) {
			View headerView = getChildAt(0);
			View listView = getChildAt(1);
			if (isTouchOnView(headerView, event) || isTouchOnView(listView, event)) {
				int action = event.getAction();
				switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					lastMotionY = (int) event.getY();
					resetVelocityTracker();
					velocityTracker.addMovement(event);
					isBeingDragged = !scroller.isFinished();
					break;
				case MotionEvent.ACTION_MOVE:
					final int y = (int) event.getY();
					final int yDiff = y - lastMotionY;
					// Movement within the touch slop leaves the drag state unchanged.
					if (Math.abs(yDiff) > touchSlop) {
						ensureVelocityTracker();
						velocityTracker.addMovement(event);	
						int direction = yDiff > 0 ? DIRECTION_DOWN : DIRECTION_UP;
						if (direction == DIRECTION_UP) {
							if (isTouchOnView(headerView, event)) {
								// An upward drag on the header is taken over only once the header
								// cannot scroll further and this view still can.
								if (!headerView.canScrollVertically(DIRECTION_DOWN) && canScrollVertically(DIRECTION_DOWN)) {
									lastMotionY = (int) event.getY();
									isBeingDragged = true;
								}
							} else if (isTouchOnView(listView, event)) {
								if (canScrollVertically(DIRECTION_DOWN)) {
									lastMotionY = y;
									isBeingDragged = true;
								}
							} else {
								isBeingDragged = false;
								lastMotionY = y;
							}
						} else if (direction == DIRECTION_DOWN) {
							if (isTouchOnView(headerView, event)) {
								if (canScrollVertically(DIRECTION_UP)) {
									isBeingDragged = true;
								}
							} else if (isTouchOnView(listView, event)) {
								// A downward drag on the list is taken over only once the list is
								// at its top and this view is not yet at offset 0.
								if (!listView.canScrollVertically(DIRECTION_UP) && canScrollVertically(DIRECTION_UP)) {
									lastMotionY = y;
									isBeingDragged = true;
								}
							} else {
								isBeingDragged = false;
							}
						}
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					isBeingDragged = false;
					recycleVelocityTracker();
					break;
				}
				// Returning true takes the rest of the gesture from the child and routes it to
				// onTouchEvent.
				return isBeingDragged;
			} 
		}
		return false;
	}
	
	// ========================================================================================================
	//                                          工具函数
	// ========================================================================================================
	
	private int computeScrollDelta(int delta) {
		int ret = 0;
		int abs = Math.abs(delta);
		// Positive requests are limited by the distance from the scroll offset to the second
		// child's top and by listBottom, e.g. top 300, scroll 250, request 80 gives at most 50;
		// negative ones stop at offset 0, e.g. scroll 30, request -80 gives -30.
		if (delta > 0) {
			View child = getChildAt(1);
			if (child != null) {
				int bottom = child.getBottom();
				int top = child.getTop();
				int headerTop = top - getScrollY();
				int listBottom = bottom - getScrollY() - getHeight();
				ret = Math.min(Math.min(headerTop, listBottom), abs);
			}
		} else if (delta < 0) {
			ret = -Math.min(abs, getScrollY());
		}
		return ret;
	}
	
	private void fling(int velocityY) {
		// The fling bounds are only coarse; computeScroll clamps every step more tightly and stops
		// the fling at a limit.
		scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 
			0, computeHorizontalScrollRange(), 
			0, computeVerticalScrollRange());
		ViewCompat.postInvalidateOnAnimation(this);
	}
	
	/**
	 * 判断是否在视图上面
	 */
	private boolean isTouchOnView(View child, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Event coordinates are relative to this view while child bounds are in content
		// coordinates, so the vertical scroll offset is subtracted.
		int broadY = getScrollY();
		return x >= child.getLeft() && x < child.getRight() && y >= child.getTop() - broadY && y < child.getBottom() - broadY;
	}
	
	/**
	 * Clears any earlier samples so a new gesture's velocity starts fresh.
	 */
	private void resetVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		} else {
			velocityTracker.clear();
		}
	}
	
	/**
	 * Keeps existing samples, unlike resetVelocityTracker.
	 */
	private void ensureVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
	}
	
	/**
	 * Nulling after recycle lets ensureVelocityTracker obtain a fresh tracker next time.
	 */
	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
	
	// ========================================================================================================
	//                                          布局
	// ========================================================================================================
	
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// A child that claims the gesture makes the tracked samples stale, so they are dropped.
		if (disallowIntercept) {
			recycleVelocityTracker();
		}
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// MarginLayoutParams are supplied so the cast in onLayout holds for inflated and added
		// children.
		return new MarginLayoutParams(getContext(), attrs);
	}
	
	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}
	
	/**
	 * 滑动监听
	 */
	public static interface OnScrollListener {
	
		/**
		 * Receives the same new and old offsets as onScrollChanged.
		 */
		public void onScrollChanged2(int l, int t, int oldl, int oldt);
		
	}
	
}
