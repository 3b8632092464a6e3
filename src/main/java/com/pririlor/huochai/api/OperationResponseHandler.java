/*
 * Response handler for the background publishing tasks (ServerTaskService): it keeps the extra
 * arguments given at construction (the task and its token prefix), hands a 2xx body to
 * onSuccess(status, stream, args), and reports transport failures and exceptions thrown by
 * onSuccess to onFailure(code, message, args). Callbacks run on the given looper.
 */
package com.pririlor.huochai.api;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;

public abstract class OperationResponseHandler extends AsyncHttpResponseHandler {

    private final Object[] args;

    public OperationResponseHandler(Looper looper, Object... args) {
        super(looper);
        this.args = args;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            onSuccess(statusCode, new ByteArrayInputStream(responseBody == null ? new byte[0] : responseBody), args);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(statusCode, e.getMessage(), args);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, error == null ? "" : String.valueOf(error.getMessage()), args);
    }

    public abstract void onSuccess(int statusCode, ByteArrayInputStream content, Object... args) throws Exception;

    public abstract void onFailure(int errorCode, String msg, Object... args);
}
