/*
 * Click handler for the first report option, which passes reason 1 to the fragment's reportReason.
 */
package com.pririlor.huochai.fragment;

import android.app.Dialog;
import android.view.View;

class WebviewDetailFragment$11 implements android.view.View.OnClickListener {

	final WebviewDetailFragment this$0;
	final Dialog val$reportDialog;

	WebviewDetailFragment$11(WebviewDetailFragment fragmentdetail,
			Dialog dialog) {
		super();
		this$0 = fragmentdetail;
		val$reportDialog = dialog;
	}

	public void onClick(View view) {
		// hide, unlike dismiss, keeps the dialog so it can be shown again later.
		val$reportDialog.hide();
		this$0.reportReason(1);
	}
}
