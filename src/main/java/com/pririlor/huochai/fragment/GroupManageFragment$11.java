/*
 * Handles the reply to a group-rename request. A transport failure shows a fixed rename-failed
 * toast and logs the raw body. A parsed reply that is not OK shows the server's error message. An
 * OK reply posts message 0 to the fragment's handler, and GroupManageFragment$14 then copies
 * newTitle into groupTitle. newTitle must therefore hold the new name before the request is sent.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.TextHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class GroupManageFragment$11 extends TextHttpResponseHandler {
    final GroupManageFragment fragment;

    GroupManageFragment$11(GroupManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {
        this.fragment.dismissLoading();
        AppContext.showToast("修改组名失败");
        TLog.logInfo(rawJsonData);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonData) {
        Result res = new Gson().fromJson(rawJsonData, Result.class);
        // The loading indicator is dismissed before the OK check, so it also goes away when the
        // server refuses the change.
        this.fragment.dismissLoading();
        if (!res.OK()) {
            AppContext.showToast(res.getError_msg());
            return;
        }
        // Message 0 is the code GroupManageFragment$14 maps to the title. Sending a different
        // number would update a different view or nothing at all.
        this.fragment.handler.sendEmptyMessage(0);
    }
}
