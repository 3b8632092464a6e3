/*
 * Handles the reply to the private/public request sent by GroupManageFragment$3. It shows the
 * server's error message as a toast only when the parsed reply is not OK, and 设置失败 on a
 * transport failure. A successful reply stays silent.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.TextHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.Result;

import cz.msebera.android.httpclient.Header;

class GroupManageFragment$3$1 extends TextHttpResponseHandler {
    final GroupManageFragment$3 listener;

    GroupManageFragment$3$1(GroupManageFragment$3 listener) {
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
        // The only sign of a refused change is this toast. The toggle is not switched back.
        if (!res.OK()) {
            AppContext.showToast(res.getError_msg());
        }
    }
}
