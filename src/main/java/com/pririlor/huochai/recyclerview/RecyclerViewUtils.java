/*
 * Header helpers for RecyclerViews whose adapter is a HeaderAndFooterRecyclerViewAdapter; on any
 * other adapter they do nothing.
 */
package com.pririlor.huochai.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewUtils {

    public static void setHeaderView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter wrapper = (HeaderAndFooterRecyclerViewAdapter) adapter;
            // One header only: a second call keeps the first.
            if (wrapper.getHeaderViewsCount() == 0) {
                wrapper.addHeaderView(view);
            }
        }
    }

    public static void removeHeaderView(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter wrapper = (HeaderAndFooterRecyclerViewAdapter) adapter;
            if (wrapper.getHeaderViewsCount() > 0) {
                wrapper.removeHeaderView(wrapper.getHeaderView());
            }
        }
    }
}
