/*
 * Response handler for an article operation that replies with a JSON Result. onStart puts the
 * fragment's error layout into type 2, while onSuccess switches it to type 4. It then parses the
 * body and either shows a success toast and redraws with showDetail, or shows the server's error
 * message.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.ui.empty.EmptyLayout;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class WebviewDetailFragment$31 extends AsyncHttpResponseHandler {
    final WebviewDetailFragment fragment;

    WebviewDetailFragment$31(WebviewDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            Gson gson = new Gson();
            String json = StringUtils.bytesToString(responseBody);
            // Type 4 is set before parsing, so the layout leaves type 2 even when parsing then
            // throws.
            fragment.errorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            Result result = gson.fromJson(json, Result.class);
            if(result.OK()) {
                AppContext.showToast("操作成功！");
                // Redraws from the detail the fragment already holds; nothing from this response
                // is passed in.
                fragment.showDetail(fragment.detail);
            } else {
                AppContext.showToast(result.getError_msg());
            }
        } catch (Exception e) {
            TLog.logInfoWithTag("except", e.toString());
            e.printStackTrace();
            // Any exception, including a null Result from an empty body that Gson maps to null, is
            // sent to onFailure, which leaves the loading type and shows a failure toast.
            this.onFailure(statusCode, headers, responseBody, e);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.errorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        fragment.errorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        AppContext.showToast("操作失败！");
    }
}
