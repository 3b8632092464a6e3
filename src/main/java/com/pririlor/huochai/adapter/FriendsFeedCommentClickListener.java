/*
 * Opens the detail screen of the comment carried by a feed item when tapped, passing
 * item.getComment().getId() to UIHelper.openCommentDetail after calling MobclickAgent.c with the
 * context and an event name.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.bean.Item;
import com.pririlor.huochai.util.UIHelper;

class FriendsFeedCommentClickListener implements View.OnClickListener {
    final IndexDynamicAdapter adapter;
    final Item item;

    FriendsFeedCommentClickListener(IndexDynamicAdapter indexDynamicAdapter, Item item) {
        this.adapter = indexDynamicAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.c(this.adapter.context, "view_comment_in_friends");
        UIHelper.openCommentDetail(this.adapter.context, this.item.getComment().getId());
    }
}
