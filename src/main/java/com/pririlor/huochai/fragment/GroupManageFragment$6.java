/*
 * Handles the reply to a delete-group request. When the parsed Result is OK, it toasts success,
 * lowers the app's group count by one, sets result code 1001 on the host activity and finishes it.
 * Otherwise it toasts the server's error message. A transport failure is silent, and the screen
 * stays open.
 */
package com.pririlor.huochai.fragment;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class GroupManageFragment$6 extends AsyncHttpResponseHandler {
    final GroupManageFragment fragment;

    GroupManageFragment$6(GroupManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        String response = StringUtils.bytesToString(bytes);
        TLog.logInfoWithTag("response", response);
        Result result = new Gson().fromJson(response, Result.class);
        if (result.OK()) {
            AppContext.showToast("删除小组成功");
            // The count goes down by exactly one for each confirmed deletion, and only on the OK
            // path.
            AppContext.getInstance().addGroupNum(-1);
            Activity activity = this.fragment.getActivity();
            // GroupManageFragment$8$1 sets the same code 1001 after unfollowing, so the calling
            // screen sees both ways of leaving the group the same way.
            activity.setResult(1001);
            activity.finish();
            return;
        }
        AppContext.showToast(result.getError_msg());
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
    }
}
