/*
 * Starts a friend request from a feed row. When the user's friend status is -1 or 0, it builds a
 * cancelable ChangeUserDialog, attaches a FriendsFeedAddFriendResponseHandler response handler and
 * a FriendsFeedAddFriendConfirmListener confirm action, and shows the dialog. Any other friend
 * status makes the tap do nothing.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.ui.ChangeUserDialog;

class FriendsFeedAddFriendClickListener implements View.OnClickListener {
    final IndexDynamicAdapter adapter;
    final IndexDynamicAdapter.ViewHolder holder;
    final User user;

    FriendsFeedAddFriendClickListener(IndexDynamicAdapter indexDynamicAdapter, User user, IndexDynamicAdapter.ViewHolder viewHolder) {
        this.adapter = indexDynamicAdapter;
        this.user = user;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (this.user.getFriend_status() == -1 || this.user.getFriend_status() == 0) {
            MobclickAgent.c(this.adapter.context, "follow_user_in_friends");
            ChangeUserDialog dialog = new ChangeUserDialog(this.adapter.context, "");
            dialog.setTitle("申请好友理由");
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setNegativeButton("取消", null);
            // The handler is created first because the confirm action takes it as an argument; the
            // cancel button gets no listener.
            AsyncHttpResponseHandler handler = new FriendsFeedAddFriendResponseHandler(this, dialog);
            dialog.setPositiveButton("确定", new FriendsFeedAddFriendConfirmListener(this, dialog, handler));
            dialog.show();
        }
    }
}
