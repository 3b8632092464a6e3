/*
 * Handles a reply whose body is a Result. It logs the body and shows the server's message. Only on
 * OK does it call the fragment's refresh, so the shown data reloads only after a confirmed change.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class UserCenterFragment$9 extends AsyncHttpResponseHandler {
	final /* synthetic */ UserCenterFragment this$0;

	UserCenterFragment$9(final UserCenterFragment usercenterfragment) {
		super();
		this.this$0 = usercenterfragment;
	}

	/**
	 * Transport failures are ignored here: no toast, no log and no refresh.
	 */
	@Override
	public void onFailure(final int n, final Header[] array, final byte[] array2,
						  final Throwable t) {
	}

	@Override
	public void onSuccess(int n, final Header[] array, final byte[] array2) {
		final String bytesToString = StringUtils.bytesToString(array2);
		TLog.logInfoWithTag("response", bytesToString);
		final Result result = new Gson().fromJson(bytesToString, Result.class);
		if (result.OK()) {
			AppContext.showToast(result.getSuccess_msg());
			this.this$0.refresh();
		} else {
			// A rejection shows error_msg through showMessage, not showErrorMessage, and the view
			// is not refreshed.
			AppContext.showToast(result.getError_msg());
		}
	}
}
