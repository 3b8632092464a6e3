/*
 * Reacts to a dialog closing by reading the owning fragment's commentsLoaded flag, held through
 * this$0 for the listener's whole life.
 */
package com.pririlor.huochai.fragment;

import android.content.DialogInterface;

class WebviewDetailFragment$1 implements DialogInterface.OnDismissListener {
	final WebviewDetailFragment this$0;
	
	WebviewDetailFragment$1(WebviewDetailFragment fragmentdetail) {
		super();
		this$0 = fragmentdetail;
	}

	public void onDismiss(DialogInterface dialoginterface) {
		if (!this$0.commentsLoaded) {
		}
		
	}
}
