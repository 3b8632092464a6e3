/*
 * Sends the friend request when the dialog's confirm button is pressed. It passes the user's id,
 * the text returned by the dialog's getUsername, and the shared handler that reacts to the result.
 */
package com.pririlor.huochai.adapter;

import android.content.DialogInterface;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.ui.ChangeUserDialog;

class AddFriendConfirmListener implements DialogInterface.OnClickListener {
    final AddFriendClickListener outer;
    final ChangeUserDialog dialog;
    final AsyncHttpResponseHandler handler;

    AddFriendConfirmListener(AddFriendClickListener addFriendClickListener, ChangeUserDialog dialog, AsyncHttpResponseHandler handler) {
        this.outer = addFriendClickListener;
        this.dialog = dialog;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        // 申请好友
        HuochaiApi.followUser(outer.user.getId(), dialog.getUsername(), handler);
    }
}
