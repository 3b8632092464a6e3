/*
 * Sets and reads the LoadingFooter of a RecyclerView whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter. A footer is added only once the list holds at least a
 * page of items (fewer means everything is already shown); the error state gets the retry
 * listener, and the list scrolls to show the footer.
 */
package com.pririlor.huochai.recyclerview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pririlor.huochai.widget.LoadingFooter;

public class RecyclerViewStateUtils {

    public static void setLoadingFooter(Activity instance, RecyclerView recyclerView, int pageSize,
                                        LoadingFooter.State state, View.OnClickListener errorListener) {
        if (instance == null || instance.isFinishing()) {
            return;
        }
        RecyclerView.Adapter outer = recyclerView.getAdapter();
        if (!(outer instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outer;
        if (adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footer;
        if (adapter.getFooterViewsCount() > 0) {
            footer = (LoadingFooter) adapter.getFooterView();
        } else {
            footer = new LoadingFooter(instance);
            adapter.addFooterView(footer);
        }
        footer.setState(state);
        footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Changes the state of a footer already shown; without one nothing happens.
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        RecyclerView.Adapter outer = recyclerView.getAdapter();
        if (outer instanceof HeaderAndFooterRecyclerViewAdapter
                && ((HeaderAndFooterRecyclerViewAdapter) outer).getFooterViewsCount() > 0) {
            LoadingFooter footer = (LoadingFooter) ((HeaderAndFooterRecyclerViewAdapter) outer).getFooterView();
            footer.setState(state);
        }
    }

    /**
     * The footer's state, or Normal when the list shows no footer.
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        RecyclerView.Adapter outer = recyclerView.getAdapter();
        if (outer instanceof HeaderAndFooterRecyclerViewAdapter
                && ((HeaderAndFooterRecyclerViewAdapter) outer).getFooterViewsCount() > 0) {
            return ((LoadingFooter) ((HeaderAndFooterRecyclerViewAdapter) outer).getFooterView()).getState();
        }
        return LoadingFooter.State.Normal;
    }
}
