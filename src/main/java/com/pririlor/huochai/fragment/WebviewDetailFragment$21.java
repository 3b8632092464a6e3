/*
 * Dispatches messages by their what value. 0 runs onPostLoad; 1 either shows comments that are
 * already loaded or fetches a comment page. Other values are ignored.
 */
package com.pririlor.huochai.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WebviewDetailFragment$21 extends Handler {
	
	final WebviewDetailFragment this$0;
	
	WebviewDetailFragment$21(WebviewDetailFragment fragmentdetail) {
		super();
		this$0 = fragmentdetail;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			this$0.onPostLoad();
			break;

		case 1:
			// Comments already loaded but hidden: just show them again
			if (this$0.commentsLoaded && this$0.ll_detail_comment.getVisibility()==View.GONE)
			{
				this$0.ll_detail_comment.setVisibility(View.VISIBLE);
				break;
			}
			else
			{
				// Reached when comments were never loaded, or are loaded and already visible.
				this$0.loadCommentsPage();
				break;
			}
			
		}
	}
}
