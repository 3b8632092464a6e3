/*
 * Submits an edited introduction when a button of the dialog is clicked. Empty or unchanged text
 * shows a message and stops. Unlike the name path, there is no length limit, so any non-empty
 * changed text goes to HuochaiApi.setUserIntroduction with the handler given at construction.
 */
package com.pririlor.huochai.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.ui.ChangeUserDialog;

class UserCenterFragment$8 implements DialogInterface.OnClickListener {
	final /* synthetic */ UserCenterFragment this$0;
	final /* synthetic */ ChangeUserDialog val$dialog;
	final /* synthetic */ TextHttpResponseHandler val$handler;

	UserCenterFragment$8(final UserCenterFragment usercenterfragment, final ChangeUserDialog changeUserDialog, final TextHttpResponseHandler textHttpResponseHandler) {
		super();
		this.this$0 = usercenterfragment;
		this.val$dialog = changeUserDialog;
		this.val$handler = textHttpResponseHandler;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int n) {
		if (TextUtils.isEmpty(this.val$dialog.getUsername())) {
			AppContext.showToast("不能为空");
			return;
		}
		if (this.val$dialog.isUnchanged()) {
			AppContext.showToast("和原来一样");
			return;
		}
		this.this$0.createProgressDialog("正在提交");
		HuochaiApi.setUserIntroduction(this.val$dialog.getUsername(), this.val$handler);
	}
}
