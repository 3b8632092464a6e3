/*
 * Handles the server reply to the only-admin-post update sent by GroupManageFragment$2. It shows a
 * toast with the server's error message when the parsed reply is not OK, and a toast when the
 * request fails in transport. Success shows nothing.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.TextHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.Result;

import cz.msebera.android.httpclient.Header;

class GroupManageFragment$2$1 extends TextHttpResponseHandler {
    final GroupManageFragment$2 listener;

    GroupManageFragment$2$1(GroupManageFragment$2 listener) {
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
        // The toast is the only feedback when the server refuses. The toggle stays where the user
        // put it.
        if (!res.OK()) {
            AppContext.showToast(res.getError_msg());
        }
    }
}
