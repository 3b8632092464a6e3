/*
 * Click listener on the actor's name. It passes "view_username_in_friends" and the adapter's
 * context to MobclickAgent, then opens the captured user's profile by id and username.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.util.UIHelper;

class FriendsFeedUsernameClickListener implements View.OnClickListener {
    final IndexDynamicAdapter adapter;
    final User user;

    FriendsFeedUsernameClickListener(IndexDynamicAdapter indexDynamicAdapter, User user) {
        this.adapter = indexDynamicAdapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.c(adapter.context, "view_username_in_friends");
        UIHelper.openUserProfile(adapter.context, user.getId(), user.getUsername());
    }
}
