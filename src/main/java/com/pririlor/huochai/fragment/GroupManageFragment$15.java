/*
 * Handles the reply to a group avatar upload. On success it decodes the bytes, parses them as a
 * Result and logs only the status. Any exception from decoding or parsing is passed to onFailure,
 * which shows a fixed upload-failed toast. The loading indicator is dismissed on every path.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class GroupManageFragment$15 extends AsyncHttpResponseHandler {
    final GroupManageFragment fragment;

    GroupManageFragment$15(GroupManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonData) {
        try {
            TLog.logInfo("group avatar " + new Gson().fromJson(StringUtils.bytesToString(rawJsonData), Result.class).getStatus());
        } catch (Exception e) {
            onFailure(statusCode, headers, rawJsonData, e);
            e.printStackTrace();
        }
        // Runs after both the try and the catch, so the indicator is dismissed whether or not
        // parsing succeeded.
        this.fragment.dismissLoading();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        AppContext.showToast("图像上传失败");
        this.fragment.dismissLoading();
    }
}
