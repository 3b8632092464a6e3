/*
 * Click listener on a group card. It passes "view_group_in_friends" and the adapter's context to
 * MobclickAgent, then opens the captured group by its id.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.util.UIHelper;

class FriendsFeedGroupClickListener implements View.OnClickListener {
    final IndexDynamicAdapter adapter;
    final Group group;

    FriendsFeedGroupClickListener(IndexDynamicAdapter indexDynamicAdapter, Group group) {
        this.adapter = indexDynamicAdapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.c(adapter.context, "view_group_in_friends");
        UIHelper.openGroup(adapter.context, group.getId());
    }
}
