/*
 * Click handler for the second report option, which passes reason 2 to the fragment's
 * reportReason.
 */
package com.pririlor.huochai.fragment;

import android.app.Dialog;
import android.view.View;

class WebviewDetailFragment$12 implements android.view.View.OnClickListener {
	final WebviewDetailFragment this$0;
	final Dialog val$reportDialog;

	WebviewDetailFragment$12(WebviewDetailFragment fragmentdetail,
			Dialog dialog) {
		super();
		this$0 = fragmentdetail;
		val$reportDialog = dialog;
	}

	public void onClick(View view) {
		// The dialog is hidden before the report runs, so it is off screen while reportReason
		// works.
		val$reportDialog.hide();
		this$0.reportReason(2);
	}
}
