/*
 * Sends the quitSubAdmin request for the fragment's group when the dialog button it is attached to
 * is clicked. The response handler comes from the constructor, so whoever builds the dialog
 * decides how the reply is handled.
 */
package com.pririlor.huochai.fragment;

import android.content.DialogInterface;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.api.remote.HuochaiApi;

class GroupManageFragment$10 implements DialogInterface.OnClickListener {
    final GroupManageFragment fragment;
    final AsyncHttpResponseHandler handler;

    GroupManageFragment$10(GroupManageFragment fragment, AsyncHttpResponseHandler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button this listener is attached to triggers the
        // request.
        HuochaiApi.quitSubAdmin(this.fragment.groupId, this.handler);
    }
}
