/*
 * Opens the detail page of a tapped comment in the discovery screen's comment list, after logging
 * a MobclickAgent event. The click position indexes the comments list given at construction.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.bean.Comment;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.LinearLayoutForListView;

import java.util.List;

class DiscoveryCommentClickListener implements LinearLayoutForListView.OnItemClickListener {
    final DiscoveryIndexFragment fragment;
    final List comments;

    DiscoveryCommentClickListener(DiscoveryIndexFragment fragment, List comments) {
        this.fragment = fragment;
        this.comments = comments;
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        MobclickAgent.onEvent(view.getContext(), "commentdetail_in_discover");
        // Position must be a valid index into comments, and that element must be a Comment. The
        // item argument is not used.
        UIHelper.openCommentDetail(this.fragment.context, ((Comment) this.comments.get(position)).getId());
    }
}
