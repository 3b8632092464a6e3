/*
 * Click handler for the third report option, which passes reason 3 to the fragment's reportReason.
 */
package com.pririlor.huochai.fragment;

import android.app.Dialog;
import android.view.View;

class WebviewDetailFragment$13 implements android.view.View.OnClickListener {
	final WebviewDetailFragment this$0;
	final Dialog val$reportDialog;

	WebviewDetailFragment$13(WebviewDetailFragment fragmentdetail,
			Dialog dialog) {
		super();
		this$0 = fragmentdetail;
		val$reportDialog = dialog;
	}

	public void onClick(View view) {
		// hide keeps the same Dialog instance usable for a later show.
		val$reportDialog.hide();
		this$0.reportReason(3);
	}
}
