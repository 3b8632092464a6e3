/*
 * Handles the server's reply to a password reset from the phone step-2 page: the loading indicator
 * closes first, status "0" calls AppManager.returnToMain, and any other status shows the server's
 * error_msg when it is not empty.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class ResetPasswordResponseHandler extends AsyncHttpResponseHandler {
	
	final PhoneRegisterStep2Fragment fragment;
	
	ResetPasswordResponseHandler(final PhoneRegisterStep2Fragment fragment)
	{
		super();
		this.fragment=fragment;
	}
	
	@Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // Closing loading before parsing covers every path; a parse error still falls through
            // to onFailure, which also shows the failure toast.
            fragment.dismissLoading();
            String response = StringUtils.bytesToString(responseBody);
            TLog.logInfoWithTag("PhoneRegisterFragmentStep2", "response: " + response);
            JSONObject resetJson = new JSONObject(response);
            // status is compared as text, so a JSON number 0 and the string "0" both count as
            // success.
            if (resetJson.get("status").toString().equals("0")) {
                AppManager.getInstance().returnToMain(2);
            } else {
                String msg = resetJson.get("error_msg").toString();
                if (!StringUtils.isEmpty(msg)) {
                    AppContext.getInstance().showToast(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(statusCode, headers, responseBody, e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        fragment.dismissLoading();
        AppContext.getInstance().showToast("发送失败");
    }
}
