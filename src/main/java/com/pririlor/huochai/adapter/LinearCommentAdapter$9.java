/*
 * Response handler for LinearCommentAdapter's requests: it decodes the body as a Result and shows
 * the error message from the response when the result is not OK.
 */
package com.pririlor.huochai.adapter;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.util.StringUtils;

import cz.msebera.android.httpclient.Header;

class LinearCommentAdapter$9 extends AsyncHttpResponseHandler {
    final LinearCommentAdapter adapter;

    LinearCommentAdapter$9(LinearCommentAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    /**
     * Failures, including those forwarded from onSuccess, produce no visible feedback.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String json = StringUtils.bytesToString(responseBody);
            Result result = new Gson().fromJson(json, Result.class);
            // A successful result needs no action; only a failed one is reported to the user.
            if(!result.OK()) {
                AppContext.showToast(result.getError_msg());
            }
        }
        catch(Exception e) {
            // Malformed JSON or a missing result lands here and is routed to onFailure together
            // with the exception.
            e.printStackTrace();
            this.onFailure(statusCode, headers, responseBody, e);
        }
    }
}
