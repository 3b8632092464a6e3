/*
 * Handles the reply to a member-nickname change. The raw body is logged on success and on failure.
 * A transport failure shows a fixed nickname-failed toast. A not-OK reply shows the server's
 * message. An OK reply posts message 2, which GroupManageFragment$14 turns into copying
 * newNickname into tvGroupMemberNickname, so newNickname must hold the value before the request is
 * sent.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.TextHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class GroupManageFragment$13 extends TextHttpResponseHandler {
    final GroupManageFragment fragment;

    GroupManageFragment$13(GroupManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {
        this.fragment.dismissLoading();
        AppContext.showToast("修改组员昵称失败");
        TLog.logInfo(rawJsonData);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonData) {
        Result res = new Gson().fromJson(rawJsonData, Result.class);
        TLog.logInfo(rawJsonData);
        // Dismissed ahead of the OK check so that every parsed reply closes the loading indicator.
        this.fragment.dismissLoading();
        if (!res.OK()) {
            AppContext.showToast(res.getError_msg());
            return;
        }
        // Code 2 selects the nickname case in GroupManageFragment$14.
        this.fragment.handler.sendEmptyMessage(2);
    }
}
