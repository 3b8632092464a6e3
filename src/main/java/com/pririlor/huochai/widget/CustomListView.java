/*
 * List for chat history, newest at the bottom: scrolling to the top shows a loading row and
 * asks the OnLoadListener for older items once; loadComplete ends that load, showNoMoreData
 * shows that the history is complete and stops further loads, and reset allows them again.
 */
package com.pririlor.huochai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CustomListView extends ListView implements AbsListView.OnScrollListener {

    private LinearLayout headerView;
    private ProgressBar headerProgress;
    private TextView headerText;
    private OnLoadListener onLoadListener;
    private boolean loading = false;
    private boolean noMoreData = false;

    public CustomListView(Context context) {
        super(context);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setPadding(padding, padding, padding, padding);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerText = new TextView(context);
        headerText.setPadding(padding, 0, 0, 0);
        headerView.addView(headerProgress);
        headerView.addView(headerText);
        headerView.setVisibility(GONE);
        addHeaderView(headerView, null, false);
        setOnScrollListener(this);
    }

    public void setonLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a list longer than its screen asks for more, so a short first page does not
        // trigger a load on its own.
        if (firstVisibleItem == 0 && visibleItemCount < totalItemCount && !loading && !noMoreData
                && onLoadListener != null) {
            loading = true;
            headerView.setVisibility(VISIBLE);
            headerProgress.setVisibility(VISIBLE);
            headerText.setText("加载中...");
            onLoadListener.onLoad();
        }
    }

    public void loadComplete() {
        loading = false;
        if (!noMoreData) {
            headerView.setVisibility(GONE);
        }
    }

    public void showNoMoreData() {
        noMoreData = true;
        loading = false;
        headerView.setVisibility(VISIBLE);
        headerProgress.setVisibility(GONE);
        headerText.setText("没有更多消息了");
    }

    public void reset() {
        noMoreData = false;
        loading = false;
        headerView.setVisibility(GONE);
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
