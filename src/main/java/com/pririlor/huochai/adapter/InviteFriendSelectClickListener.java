/*
 * Toggles one selectable user's id in the adapter's selectedUserIds and updates that row's
 * checkmark directly, without notifyDataSetChanged.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.pririlor.huochai.bean.User;

class InviteFriendSelectClickListener implements View.OnClickListener {
    final InviteFriendAdapter adapter;
    final InviteFriendAdapter.ViewHolder holder;
    final User user;

    InviteFriendSelectClickListener(InviteFriendAdapter inviteFriendAdapter, User user, InviteFriendAdapter.ViewHolder viewHolder) {
        this.adapter = inviteFriendAdapter;
        this.user = user;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.selectedUserIds.contains(Integer.valueOf(this.user.getId()))) {
            // Removing by an Integer object deletes the matching id, whereas a bare int would
            // remove by index. Visibility 8 is View.GONE and 0 is View.VISIBLE.
            this.adapter.selectedUserIds.remove(Integer.valueOf(this.user.getId()));
            this.holder.ivInviteFriend.setVisibility(8);
            return;
        }
        this.adapter.selectedUserIds.add(Integer.valueOf(this.user.getId()));
        this.holder.ivInviteFriend.setVisibility(0);
    }
}
