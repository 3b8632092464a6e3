/*
 * Handles the create_post permission check started in initListeners. A reply that parses but is
 * not OK posts handler message 0, which shows the score dialog. An OK reply changes nothing.
 */
package com.pririlor.huochai.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class PostPermissionResponseHandler extends AsyncHttpResponseHandler {
    final PublishArticleActivity activity;

    PostPermissionResponseHandler(PublishArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String res = StringUtils.bytesToString(responseBody);
            TLog.logInfoWithTag("response", res);
            Result permission = new Gson().fromJson(res, Result.class);
            // The dialog is shown through the handler's message 0 rather than directly from here.
            if (!permission.OK()) {
                this.activity.handler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            // A parse error counts as a failure, so the user sees the load-failed toast. The
            // finally block then hides the loading indicator a second time.
            onFailure(statusCode, headers, responseBody, e);
            e.printStackTrace();
        } finally {
            this.activity.hideLoading();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
        // Network errors and parse errors both end here. No dialog is shown, so the screen stays
        // usable.
        AppContext.getInstance().showToast("加载数据失败");
        this.activity.hideLoading();
    }
}
