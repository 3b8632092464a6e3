/*
 * Opens a dialog for sending a friend request when the add button on a user card is tapped, but
 * only for friend_status -1 or 0; any other status makes the tap do nothing. The response handler
 * is built before the confirm listener so both share the same dialog. A successful request can
 * then update this row's button and close the dialog.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.ui.ChangeUserDialog;

class AddFriendClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    final User user;
    final DynamicAdapter.ViewHolder holder;

    AddFriendClickListener(DynamicAdapter dynamicAdapter, User user, DynamicAdapter.ViewHolder h) {
        this.adapter = dynamicAdapter;
        this.user = user;
        this.holder = h;
    }

    @Override
    public void onClick(View v) {
        if (user.getFriend_status() == -1
                || user.getFriend_status() == 0) {
            final ChangeUserDialog dialog = new ChangeUserDialog(adapter.context, "");
            dialog.setTitle("申请好友理由");
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setNegativeButton("取消", null);

            AsyncHttpResponseHandler handler = new AddFriendResponseHandler(this, dialog);
            dialog.setPositiveButton("确定", new AddFriendConfirmListener(this, dialog, handler));
            dialog.show();
        }
    }
}
