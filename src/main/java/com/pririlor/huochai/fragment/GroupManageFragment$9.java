/*
 * Handles the server's reply to revoking a partner's role in a group. A success result shows a
 * confirmation toast and closes the host activity with result code 1001. Any other result shows
 * the server's error message.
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

class GroupManageFragment$9 extends AsyncHttpResponseHandler
{
    /**
     * The fragment whose activity is closed on success; the constructor sets it once.
     */
    final GroupManageFragment fragment;
    
    GroupManageFragment$9(GroupManageFragment groupmanagefragment)
    {
        super();
        fragment = groupmanagefragment;
    }
    
    /**
     * Network failures are ignored: no toast is shown and the activity stays open.
     */
    @Override
    public void onFailure(int i, Header[] aheader, byte[] abyte0, Throwable throwable)
    {
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
    {
        Result result = null;
        String response = StringUtils.bytesToString(responseBody);
        TLog.logInfoWithTag("response", response);
        result = (new Gson()).fromJson(response, Result.class);
        if (result.OK()) {
            AppContext.showToast("取消合伙人身份成功");
            Activity activity = fragment.getActivity();
            // The result code tells the caller that started this activity for a result that the
            // revoke went through, before finish() returns control to it.
            activity.setResult(1001);
            activity.finish();
            return;
        }
        AppContext.showToast(result.getError_msg());
    }
}
