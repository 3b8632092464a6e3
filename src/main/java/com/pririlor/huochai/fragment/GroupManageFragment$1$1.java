/*
 * Handles the server reply to the admin-can-delete update sent by GroupManageFragment$1. It shows
 * a toast with the server's error message only when the parsed reply is not OK, and 设置失败 on a
 * transport failure. A successful reply shows nothing.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.TextHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.Result;

import cz.msebera.android.httpclient.Header;

class GroupManageFragment$1$1 extends TextHttpResponseHandler {
    final GroupManageFragment$1 listener;

    GroupManageFragment$1$1(GroupManageFragment$1 listener) {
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
        // The toast is the only feedback on a refused change. The toggle itself is left as the
        // user set it.
        if (!res.OK()) {
            AppContext.showToast(res.getError_msg());
        }
    }
}
