/*
 * Handles the reply to unfollowing the group. A refused result shows its message and dismisses the
 * loading indicator. Otherwise the app's group count drops by one, the loading indicator is
 * dismissed, and the host activity finishes with result 1001. An exception during these steps goes
 * to onFailure, which only dismisses the indicator.
 */
package com.pririlor.huochai.fragment;

import android.app.Activity;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class GroupManageFragment$8$1 extends AsyncHttpResponseHandler {
    /**
     * The fragment is reached through listener.fragment, because the outer GroupManageFragment$8
     * holds the fragment reference.
     */
    final GroupManageFragment$8 listener;

    GroupManageFragment$8$1(GroupManageFragment$8 listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        try {
            String s = StringUtils.bytesToString(bytes);
            TLog.logInfoWithTag("response", s);
            Result result = new Gson().fromJson(s, Result.class);
            if (!result.OK()) {
                AppContext.showToast(result.getError_msg());
                this.listener.fragment.dismissLoading();
                return;
            }
            // The count is lowered before finishing. If a later step throws, the count has already
            // changed but the activity stays open.
            AppContext.getInstance().addGroupNum(-1);
            this.listener.fragment.dismissLoading();
            Activity activity = this.listener.fragment.getActivity();
            activity.setResult(1001);
            activity.finish();
        } catch (Exception e) {
            TLog.logInfoWithTag("except", e.toString());
            e.printStackTrace();
            onFailure(statusCode, headers, bytes, e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        this.listener.fragment.dismissLoading();
    }
}
