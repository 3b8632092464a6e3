/*
 * Handles the server's reply to a phone registration. Status "0" starts an automatic login with
 * the fragment's phone and the password kept here, leaving loading open until
 * RegisterAutoLoginCallback closes it; any other status shows a non-empty error_msg and closes
 * loading.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class RegisterResponseHandler extends AsyncHttpResponseHandler {
	final PhoneRegisterStep2Fragment fragment;
	final String password;

	RegisterResponseHandler(final PhoneRegisterStep2Fragment f,
			final String ps) {
		super();
		fragment = f;
		password = ps;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String response = StringUtils.bytesToString(responseBody);
			TLog.logInfoWithTag("PhoneRegisterFragmentStep2", "response: " + response);
			JSONObject registerJson = new JSONObject(response);
			// status is compared as text, so 0 sent as a JSON number or as a string both match.
			if (registerJson.get("status").toString().equals("0")) // 注册成功
			{
				// 直接自动登录
				AsyncHttpResponseHandler loginHandler = UIHelper.newBoolResponseHandler(fragment
						.getActivity(), new RegisterAutoLoginCallback(this));
				HuochaiApi.login(fragment.phone, password, loginHandler);
			} else {
				String msg = registerJson.get("error_msg").toString();
				if (!StringUtils.isEmpty(msg)) {
					AppContext.getInstance().showToast(msg);
				}
				fragment.dismissLoading();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A body that is not JSON, or lacks status or error_msg, is handled like a network
			// failure: loading closes and the failure toast shows.
			onFailure(statusCode, headers, responseBody, e);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		fragment.dismissLoading();
		AppContext.getInstance().showToast("发送失败");
	}
}
