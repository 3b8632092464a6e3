/*
 * Item-click listener that ignores the clicked view, item and position, and always calls
 * onVoterTitleClick(true) on the host fragment.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

import com.pririlor.huochai.widget.LinearLayoutForListView;

class WebviewDetailFragment$23 implements LinearLayoutForListView.OnItemClickListener {
    final WebviewDetailFragment fragment;

    WebviewDetailFragment$23(WebviewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
    	fragment.onVoterTitleClick(true);
    }

}
