/*
 * Loads a page of comments: it shows the loading row on start, hides it on finish, parses the
 * reply into comments and hands the list to showComments.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.util.StringUtils;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

class WebviewDetailFragment$20 extends AsyncHttpResponseHandler {

	final WebviewDetailFragment this$0;

	WebviewDetailFragment$20(WebviewDetailFragment fragmentdetail) {
		super();
		this$0 = fragmentdetail;
	}

	public void onStart() {
		// The loading row appears only while the fragment is attached and the no-comment text is
		// hidden.
		if (this$0.isAttached() && this$0.tv_none_comment.getVisibility() == View.GONE)
			this$0.ll_detail_loadmore.setVisibility(View.VISIBLE);
	}

	public void onFinish() {
		if (this$0.isAttached())
			this$0.ll_detail_loadmore.setVisibility(View.GONE);
	}

	public void onSuccess(int i, Header aheader[], byte abyte0[]) {
		// A null body skips everything, leaving loadState and the shown list unchanged.
		if (abyte0 != null) {
			try {
				ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(
						abyte0);
				this$0.comments = this$0.parseDetailStream(bytearrayinputstream);
				// loadState becomes 3 when next_page_url is empty, and 2 when another page is
				// given.
				if (StringUtils.isEmpty(this$0.comments.getNext_page_url()))
					this$0.loadState = 3;
				else
					this$0.loadState = 2;

			} catch (Exception exception) {
				exception.printStackTrace();
			} finally {
				// finally makes showComments run even if parsing throws. In that case comments
				// keeps its earlier value, or an empty list is shown when it is null.
				if (this$0.comments != null)
					this$0.showComments(this$0.comments.getList(), false);
				else
					this$0.showComments(new ArrayList<>(), false);
			}
		}
	}

	public void onFailure(int i, Header aheader[], byte abyte0[],
			Throwable throwable) {
		// On failure loadState is reset to 0 and an empty list is passed on.
		this$0.loadState = 0;
		this$0.showComments(new ArrayList<>(), false);
	}
}
