/*
 * A click listener that holds the fragment but takes no action when clicked.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

class CommentReplyFragment$8 implements View.OnClickListener {
	CommentReplyFragment$8(CommentReplyFragment context) {
		this.fragment = context;
	}

	final CommentReplyFragment fragment;

	public void onClick(View arg0) {
	}

}
