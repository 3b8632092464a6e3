/*
 * Opens the profile of the user shown in a feed row when tapped, passing the user's id and
 * username to UIHelper.openUserProfile.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.util.UIHelper;

class FriendsFeedUserClickListener implements View.OnClickListener {
    final IndexDynamicAdapter adapter;
    final User user;

    FriendsFeedUserClickListener(IndexDynamicAdapter indexDynamicAdapter, User user) {
        this.adapter = indexDynamicAdapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.c(this.adapter.context, "view_user_in_friends");
        // A row about the signed-in user opens nothing; this id comparison against AppContext is
        // the only guard.
        if (AppContext.getInstance().getUserId() != this.user.getId()) {
            UIHelper.openUserProfile(this.adapter.context, this.user.getId(), this.user.getUsername());
        }
    }
}
