/*
 * Sends the deleteGroup request for the fragment's group when the dialog button it is attached to
 * is clicked. The response handler is supplied at construction, so the dialog's builder chooses
 * how the reply is processed.
 */
package com.pririlor.huochai.fragment;

import android.content.DialogInterface;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.api.remote.HuochaiApi;

class GroupManageFragment$7 implements DialogInterface.OnClickListener {
    final GroupManageFragment fragment;
    final AsyncHttpResponseHandler handler;

    GroupManageFragment$7(GroupManageFragment fragment, AsyncHttpResponseHandler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button given this listener starts the deletion.
        HuochaiApi.deleteGroup(this.fragment.groupId, this.handler);
    }
}
