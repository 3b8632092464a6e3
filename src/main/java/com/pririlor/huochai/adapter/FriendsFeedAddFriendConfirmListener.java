/*
 * Confirm-button action of the friend-request dialog. It calls HuochaiApi.followUser with the
 * target user's id, the dialog's getUsername value and the response handler built by
 * FriendsFeedAddFriendClickListener.
 */
package com.pririlor.huochai.adapter;

import android.content.DialogInterface;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.ui.ChangeUserDialog;

class FriendsFeedAddFriendConfirmListener implements DialogInterface.OnClickListener {
    final FriendsFeedAddFriendClickListener clickListener;
    final AsyncHttpResponseHandler handler;
    final ChangeUserDialog changeUserDialog;

    FriendsFeedAddFriendConfirmListener(FriendsFeedAddFriendClickListener clickListener, ChangeUserDialog changeUserDialog, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        this.clickListener = clickListener;
        this.changeUserDialog = changeUserDialog;
        this.handler = asyncHttpResponseHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The handler comes from the caller rather than being built here, so it and this listener
        // share the same dialog, and the handler can close it when the response arrives.
        HuochaiApi.followUser(this.clickListener.user.getId(), this.changeUserDialog.getUsername(), this.handler);
    }
}
