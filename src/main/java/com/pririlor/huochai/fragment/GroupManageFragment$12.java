/*
 * Handles the reply to a description-change request. The raw body is logged on both paths. A
 * transport failure shows a fixed description-failed toast. A refused reply shows the server's
 * error message. An OK reply posts message 1, and GroupManageFragment$14 copies newDescription
 * into groupDetailDescription, so newDescription must be set before the request goes out.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.TextHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class GroupManageFragment$12 extends TextHttpResponseHandler {
    final GroupManageFragment fragment;

    GroupManageFragment$12(GroupManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {
        this.fragment.dismissLoading();
        AppContext.showToast("修改描述失败");
        TLog.logInfo(rawJsonData);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonData) {
        Result res = new Gson().fromJson(rawJsonData, Result.class);
        TLog.logInfo(rawJsonData);
        // Dismissed before the OK check, so the indicator closes whether or not the server
        // accepted the change.
        this.fragment.dismissLoading();
        if (!res.OK()) {
            AppContext.showToast(res.getError_msg());
            return;
        }
        // Code 1 selects the description case in GroupManageFragment$14.
        this.fragment.handler.sendEmptyMessage(1);
    }
}
