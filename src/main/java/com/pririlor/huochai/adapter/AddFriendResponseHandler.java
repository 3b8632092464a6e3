/*
 * Receives the result of a friend request sent from the dialog. On success it logs, changes the
 * row's add button to read as pending, and dismisses the dialog. On failure it only logs, so the
 * dialog stays open and confirm can be pressed again.
 */
package com.pririlor.huochai.adapter;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.ui.ChangeUserDialog;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class AddFriendResponseHandler extends AsyncHttpResponseHandler {
    final AddFriendClickListener outer;
    final ChangeUserDialog dialog;

    AddFriendResponseHandler(AddFriendClickListener addFriendClickListener, ChangeUserDialog dialog) {
        this.outer = addFriendClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        TLog.logInfoWithTag("HuochaiApi", "followFriends success");
        outer.holder.tv_dynamic_add_friend.setText("申请中");
        dialog.dismiss();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        TLog.logInfoWithTag("HuochaiApi", "followFriends failed");
    }
}
