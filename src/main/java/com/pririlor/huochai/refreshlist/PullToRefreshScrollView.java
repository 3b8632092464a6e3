/*
 * Pull-to-refresh around a ScrollView; the content written inside it in XML scrolls in the inner
 * ScrollView. Scrolling to the end of the content puts it in the loading-more state, which the
 * screen ends with onLoadMoreComplete.
 */
package com.pririlor.huochai.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    private boolean loadingMore = false;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (getChildCount() > 0 && t > oldt && t + getHeight() >= getChildAt(0).getHeight()) {
                    loadingMore = true;
                }
            }
        };
    }

    @Override
    protected boolean isReadyForPull() {
        return refreshableView.getScrollY() == 0;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
    }
}
