/*
 * Handles the reply to an introduction update. The text entered in val$dialog, read through
 * getUsername, is saved as user.introduction and shown in my_introduce only after the server
 * answers OK. On a non-OK answer the server's error_msg is shown and the dialog stays open. On a
 * transport failure a fixed toast is shown and the body is logged.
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

class UserCenterFragment$7 extends TextHttpResponseHandler {
	final /* synthetic */ UserCenterFragment this$0;
	final /* synthetic */ ChangeUserDialog val$dialog;

	UserCenterFragment$7(final UserCenterFragment usercenterfragment, final ChangeUserDialog changeUserDialog) {
		super();
		this.this$0 = usercenterfragment;
		this.val$dialog = changeUserDialog;
	}

	@Override
	public void onFailure(final int n, final Header[] array, final String s,
						  final Throwable t) {
		AppContext.showToast("修改简介失败");
		TLog.logInfo(s);
	}

	@Override
	public void onSuccess(final int n, final Header[] array, final String json) {
		final Result result = new Gson().fromJson(json, Result.class);
		if (result.OK()) {
			// The value written comes from the dialog, not the response, so it matches what the
			// user typed.
			AppContext.getInstance().setProperty("user.introduction", this.val$dialog.getUsername());
			this.val$dialog.dismiss();

			this.this$0.my_introduce.setText(val$dialog.getUsername());
			if (!StringUtils.isEmpty(result.getSuccess_msg())) {
				AppContext.showToast(result.getSuccess_msg());
			}
		} else {
			AppContext.showToast(result.getError_msg());
		}
	}
}
