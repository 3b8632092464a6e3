/*
 * Response handler for the friend request that FriendsFeedAddFriendConfirmListener sends. On
 * success it replaces the add-friend text in the row holder captured by
 * FriendsFeedAddFriendClickListener with a literal; on failure it shows the network_slow toast.
 */
package com.pririlor.huochai.adapter;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.ui.ChangeUserDialog;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class FriendsFeedAddFriendResponseHandler extends AsyncHttpResponseHandler {
    final FriendsFeedAddFriendClickListener clickListener;
    final ChangeUserDialog dialog;

    FriendsFeedAddFriendResponseHandler(FriendsFeedAddFriendClickListener clickListener, ChangeUserDialog changeUserDialog) {
        this.clickListener = clickListener;
        this.dialog = changeUserDialog;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
        TLog.logInfoWithTag("HuochaiApi", "followFriends success");
        this.clickListener.holder.tv_dynamic_add_friend.setText("申请中");
        // Both outcomes dismiss the ChangeUserDialog, so however the request ends, the dialog is
        // closed here.
        this.dialog.dismiss();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
        TLog.logInfoWithTag("HuochaiApi", "followFriends failed");
        AppContext.showToast(R.string.network_slow);
        this.dialog.dismiss();
    }
}
