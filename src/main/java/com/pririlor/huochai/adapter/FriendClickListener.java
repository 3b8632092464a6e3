/*
 * Opens a user's profile when a user card is tapped. When the card's user id equals the id
 * AppContext reports, the tap does nothing.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.util.UIHelper;

class FriendClickListener implements View.OnClickListener {

    final DynamicAdapter adapter;
    final User user;

    FriendClickListener(DynamicAdapter dynamicAdapter, User user) {
        this.adapter = dynamicAdapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        if (AppContext.getInstance().getUserId() != user.getId()) {
            UIHelper.openUserProfile(adapter.context, user.getId(), user.getUsername());
        }
    }

}
