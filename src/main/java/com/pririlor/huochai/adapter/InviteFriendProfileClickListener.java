/*
 * Opens the tapped row's user profile through UIHelper.openUserProfile, taking the context from
 * the clicked view, so it needs no context from the adapter.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.util.UIHelper;

class InviteFriendProfileClickListener implements View.OnClickListener {
    final InviteFriendAdapter adapter;
    final User user;

    InviteFriendProfileClickListener(InviteFriendAdapter inviteFriendAdapter, User user) {
        this.adapter = inviteFriendAdapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        UIHelper.openUserProfile(v.getContext(), this.user.getId(), this.user.getUsername());
    }
}
