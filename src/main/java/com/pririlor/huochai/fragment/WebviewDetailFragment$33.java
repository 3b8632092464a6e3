/*
 * Receiver for the inner.post_comment and inner.post_comment_delete broadcasts that keeps the
 * shown article's comment count current. It reads postId from the intent, and only when that
 * matches the loaded article does it add or subtract one and pass the new total to
 * updateCommentCount.
 */
package com.pririlor.huochai.fragment;

import android.content.Intent;

import com.pririlor.huochai.util.InnerBroadcast;

class WebviewDetailFragment$33 implements InnerBroadcast.Receiver {
    final WebviewDetailFragment fragment;
    private String[] actions;

    WebviewDetailFragment$33(WebviewDetailFragment fragment) {
        this.fragment = fragment;
        // Fixed at construction; getActions returns this same array on every call.
        this.actions = new String[]{"inner.post_comment", "inner.post_comment_delete"};
    }

    @Override
    public String[] getActions() {
        return this.actions;
    }

    @Override
    public void onReceive(String action, Intent intent) {
        int postId = intent.getIntExtra("postId", 0);
        // A missing postId extra defaults to 0, which postId > 0 rejects, as does any broadcast
        // arriving before article is set.
        if(fragment.article != null && postId > 0 && postId == fragment.article.getId()) {
            if("inner.post_comment".equals(action)) {
				fragment.article.setComments_num(fragment.article.getComments_num() + 1);
				fragment.updateCommentCount(fragment.article.getComments_num());
            } else if("inner.post_comment_delete".equals(action)) {
				fragment.article.setComments_num(fragment.article.getComments_num() - 1);
				fragment.updateCommentCount(fragment.article.getComments_num());
            }
        }

    }
}
