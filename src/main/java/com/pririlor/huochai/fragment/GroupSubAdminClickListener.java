/*
 * Opens the profile of a tapped sub-admin in the group detail screen's flow layout.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

import com.pririlor.huochai.bean.ArticleList;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.FlowLayout;

class GroupSubAdminClickListener implements FlowLayout.OnItemClickListener {
    final ArticleList list;
    final NewGroupDetailFragment fragment;

    GroupSubAdminClickListener(NewGroupDetailFragment fragment, ArticleList articleList) {
        this.fragment = fragment;
        this.list = articleList;
    }

    @Override
    public void onItemClick(View v, Object data, int position) {
        // The sub-admin list comes from the ArticleList captured at construction, so position
        // indexes that list even if the fragment later loads newer data.
        User user = this.list.getGroup().getSub_admin().get(position);
        UIHelper.openUserProfile(this.fragment.context, user.getId(), user.getUsername());
    }
}
