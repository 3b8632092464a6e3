/*
 * Handler that shows the fragment's readModeDialog for any message it receives, and does nothing
 * while that dialog is null.
 */
package com.pririlor.huochai.fragment;

import android.os.Handler;
import android.os.Message;

class WebviewDetailFragment$19 extends Handler {

	final WebviewDetailFragment this$0;

	WebviewDetailFragment$19(WebviewDetailFragment fragmentdetail) {
		super();
		this$0 = fragmentdetail;
	}

	public void handleMessage(Message message) {
		if (this$0.readModeDialog != null)
			this$0.readModeDialog.show();
	}
}
