/*
 * Submits a name change when a button of the change-name dialog is clicked. The checks run in
 * order (empty, unchanged, longer than 12), and the first that fails shows its message and stops.
 * Only input that passes all three goes to HuochaiApi.setUsername, with the handler given at
 * construction handling the reply.
 */
package com.pririlor.huochai.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.ui.ChangeUserDialog;

class UserCenterFragment$6 implements DialogInterface.OnClickListener {
	final /* synthetic */ UserCenterFragment this$0;
	final /* synthetic */ ChangeUserDialog val$dialog;
	final /* synthetic */ TextHttpResponseHandler val$handler;

	UserCenterFragment$6(final UserCenterFragment usercenterfragment, final ChangeUserDialog changeUserDialog, final TextHttpResponseHandler textHttpResponseHandler) {
		super();
		this.this$0 = usercenterfragment;
		this.val$dialog = changeUserDialog;
		this.val$handler = textHttpResponseHandler;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int n) {
		if (TextUtils.isEmpty(this.val$dialog.getUsername())) {
			AppContext.showToast("名字不能为空");
			return;
		}
		if (this.val$dialog.isUnchanged()) {
			AppContext.showToast("新名字和原来一样");
			return;
		}
		// length() counts Java chars. A 12-character Chinese name passes and a 13-character one
		// fails; characters outside the BMP count as two.
		if (this.val$dialog.getUsername().length() > 12) {
			AppContext.showToast("用户名不能超过12个字");
			return;
		}
		this.this$0.createProgressDialog("正在提交");
		HuochaiApi.setUsername(this.val$dialog.getUsername(), this.val$handler);
	}
}
