/*
 * Handles the server's reply to PhoneRegisterStep2Fragment's phone-binding request, parsed as a
 * Result. On success the app returns to the main screen with argument 2 and shows a toast, with
 * any success message appended. A refusal shows the server's error message when it has one. Both
 * network failures and parse errors end in onFailure, which closes the fragment's loading
 * indicator and reports a send failure.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class BindPhoneResponseHandler extends AsyncHttpResponseHandler {
	
	final PhoneRegisterStep2Fragment fragment;
	
	BindPhoneResponseHandler(final PhoneRegisterStep2Fragment fragment)
	{
		super();
		this.fragment=fragment;
	}
	
	@Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            fragment.dismissLoading();
            String response = StringUtils.bytesToString(responseBody);
            Result result = new Gson().fromJson(response, Result.class);
            TLog.logInfoWithTag("PhoneRegisterFragmentStep2", "response: " + response);
            if (result.OK()) {
                AppManager.getInstance().returnToMain(2);
                if (!StringUtils.isEmpty(result.getSuccess_msg())) {
                    AppContext.getInstance().showToast("绑定成功！" + result.getSuccess_msg());
                } else {
                    AppContext.getInstance().showToast("绑定成功!");
                }
            } else {
                // A refusal with no message closes the loading indicator but shows no toast.
                if (!StringUtils.isEmpty(result.getError_msg())) {
                    AppContext.getInstance().showToast(result.getError_msg());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse error goes through onFailure, so the user still gets a failure toast.
            onFailure(statusCode, headers, responseBody, e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        fragment.dismissLoading();
        AppContext.getInstance().showToast("发送失败");
    }
}
