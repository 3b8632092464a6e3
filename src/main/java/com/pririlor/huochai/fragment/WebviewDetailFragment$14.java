/*
 * Click handler for the fourth report option, which passes reason 4 to the fragment's
 * reportReason.
 */
package com.pririlor.huochai.fragment;

import android.app.Dialog;
import android.view.View;

class WebviewDetailFragment$14 implements android.view.View.OnClickListener {

	final WebviewDetailFragment this$0;
	final Dialog val$reportDialog;

	WebviewDetailFragment$14(WebviewDetailFragment fragmentdetail,
			Dialog dialog) {
		super();
		this$0 = fragmentdetail;
		val$reportDialog = dialog;
	}

	public void onClick(View view) {
		// The report dialog is hidden first, then the reason is sent.
		val$reportDialog.hide();
		this$0.reportReason(4);
	}
}
