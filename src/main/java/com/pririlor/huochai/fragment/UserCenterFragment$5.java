/*
 * Handles the reply to a rename request. The new name is read back from val$dialog, not from the
 * response. It is persisted as user.name and shown in my_username only after the server answers
 * OK. A transport failure shows a fixed toast and logs the body; a non-OK answer shows the
 * server's error_msg.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.TextHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.ui.ChangeUserDialog;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class UserCenterFragment$5 extends TextHttpResponseHandler {
	final /* synthetic */ UserCenterFragment this$0;
	final /* synthetic */ ChangeUserDialog val$dialog;

	UserCenterFragment$5(final UserCenterFragment usercenterfragment, final ChangeUserDialog changeUserDialog) {
		super();
		this.this$0 = usercenterfragment;
		this.val$dialog = changeUserDialog;
	}

	@Override
	public void onFailure(final int n, final Header[] array, final String s,
						  final Throwable t) {
		AppContext.showToast("修改名字失败");
		TLog.logInfo(s);
	}

	@Override
	public void onSuccess(final int n, final Header[] array, final String json) {
		final Gson gson = new Gson();
		TLog.logInfoWithTag("response", json);
		final Result result = gson.fromJson(json, Result.class);
		// The dialog is dismissed only on OK. After a rejection it stays open with the entered
		// text, so the user can correct it and resubmit.
		if (result.OK()) {
			AppContext.getInstance().setProperty("user.name", this.val$dialog.getUsername());
			this.val$dialog.dismiss();
			this.this$0.my_username.setText(this.val$dialog.getUsername());
			// The success toast is optional; an empty success_msg shows nothing.
			if (!StringUtils.isEmpty(result.getSuccess_msg())) {
				AppContext.showToast(result.getSuccess_msg());
			}
		} else {
			AppContext.showToast(result.getError_msg());
		}
	}
}
