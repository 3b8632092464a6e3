/*
 * Handles the reply to the receive-post-message update sent by GroupManageFragment$4. It shows the
 * server's error message as a toast when the parsed reply is not OK, and a toast when the request
 * fails. Success produces no feedback.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.TextHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.Result;

import cz.msebera.android.httpclient.Header;

class GroupManageFragment$4$1 extends TextHttpResponseHandler {
    final GroupManageFragment$4 listener;

    GroupManageFragment$4$1(GroupManageFragment$4 listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {
        AppContext.showToast("设置失败");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonData) {
        Result res = new Gson().fromJson(rawJsonData, Result.class);
        // A refused change is reported only by this toast. The toggle keeps the user's position.
        if (!res.OK()) {
            AppContext.showToast(res.getError_msg());
        }
    }
}
