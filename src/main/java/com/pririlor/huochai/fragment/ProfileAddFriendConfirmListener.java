/*
 * Confirm action of the add-friend dialog on the user center screen. It opens a progress dialog,
 * then sends a follow request for the profile's user with the username typed into the dialog. The
 * reply goes to the handler given at construction.
 */
package com.pririlor.huochai.fragment;

import android.content.DialogInterface;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.ui.ChangeUserDialog;

class ProfileAddFriendConfirmListener implements DialogInterface.OnClickListener
{
    final NewUserCenterFragment fragment;
    final ChangeUserDialog dialog;
    final AsyncHttpResponseHandler handler;

    ProfileAddFriendConfirmListener(NewUserCenterFragment paramNewUserCenterFragment, ChangeUserDialog paramChangeUserDialog, AsyncHttpResponseHandler paramAsyncHttpResponseHandler)
    {
        this.fragment = paramNewUserCenterFragment;
        this.dialog = paramChangeUserDialog;
        this.handler = paramAsyncHttpResponseHandler;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        this.fragment.createProgressDialog("正在提交");
        // This method closes neither the input dialog nor the progress dialog, so the handler
        // passed in has to.
        HuochaiApi.followUser(this.fragment.user.getId(), this.dialog.getUsername(), this.handler);
    }
}
