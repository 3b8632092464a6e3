/*
 * Dialog button handler that sends reason 4 to reportReason, the same reason the fourth report
 * option in WebviewDetailFragment$14 sends.
 */
package com.pririlor.huochai.fragment;

import android.content.DialogInterface;

class WebviewDetailFragment$15 implements DialogInterface.OnClickListener {

	final WebviewDetailFragment this$0;

	WebviewDetailFragment$15(WebviewDetailFragment fragmentdetail) {
		super();
		this$0 = fragmentdetail;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		this$0.reportReason(4);
	}
}
