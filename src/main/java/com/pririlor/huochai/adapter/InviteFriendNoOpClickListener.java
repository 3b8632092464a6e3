/*
 * Click listener for rows whose user has join status 0; its empty onClick makes a tap do nothing.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

class InviteFriendNoOpClickListener implements View.OnClickListener {
    final InviteFriendAdapter adapter;

    InviteFriendNoOpClickListener(InviteFriendAdapter inviteFriendAdapter) {
        this.adapter = inviteFriendAdapter;
    }

    @Override
    public void onClick(View v) {
    }
}
