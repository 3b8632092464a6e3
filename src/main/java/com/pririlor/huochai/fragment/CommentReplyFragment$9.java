/*
 * Click handler that hides the emoji panel and the keyboard, then opens the photo picker from the
 * fragment's activity with arguments 0 and 1.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

import com.pririlor.huochai.util.UIHelper;

class CommentReplyFragment$9 implements View.OnClickListener {
	final CommentReplyFragment fragment;

	CommentReplyFragment$9(CommentReplyFragment context) {
		this.fragment = context;
	}

	public void onClick(View arg0) {
		fragment.hideEmojiPanel();
		fragment.hideKeyboard();
		UIHelper.openPhotoPicker(this.fragment.activity, 0, 1);
	}
}
