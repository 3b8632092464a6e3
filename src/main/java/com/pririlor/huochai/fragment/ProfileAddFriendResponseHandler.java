/*
 * Handles the reply to the follow request sent from the user center's add-friend dialog. On
 * success it reloads the fragment's data, dismisses the dialog and sends empty message 1 to
 * uiHandler. On failure it logs and hides the loading view but leaves the dialog open.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.ui.ChangeUserDialog;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class ProfileAddFriendResponseHandler extends AsyncHttpResponseHandler
{
    final NewUserCenterFragment fragment;
    final ChangeUserDialog dialog;

    ProfileAddFriendResponseHandler(NewUserCenterFragment paramNewUserCenterFragment, ChangeUserDialog paramChangeUserDialog)
    {
        this.fragment = paramNewUserCenterFragment;
        this.dialog = paramChangeUserDialog;
    }

    @Override
    public void onFailure(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte, Throwable paramThrowable)
    {
        TLog.logInfoWithTag("HuochaiApi", "followFriends failed");
        // The dialog stays open after a failure, so the typed name is kept for another try.
        this.fragment.dismissLoading();
    }

    @Override
    public void onSuccess(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte)
    {
        TLog.logInfoWithTag("HuochaiApi", "followFriends success");
        this.fragment.loadData();
        this.dialog.dismiss();
        this.fragment.uiHandler.sendEmptyMessage(1);
    }
}
