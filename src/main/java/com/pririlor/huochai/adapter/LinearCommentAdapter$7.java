/*
 * Praise button handler for a comment row: logged-out users are sent to login, and logged-in users
 * who pass checkUpAndDownLimit get the row updated and an upvote request sent.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.bean.Comment;
import com.pririlor.huochai.util.UIHelper;

class LinearCommentAdapter$7 implements View.OnClickListener {
    final LinearCommentAdapter adapter;
    final LinearCommentAdapter.ViewHolder holder;
    final Comment comment;

    LinearCommentAdapter$7(LinearCommentAdapter adapter, LinearCommentAdapter.ViewHolder holder, Comment comment) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        if(!AppContext.getInstance().isLoggedIn()) {
            UIHelper.showLogin(view.getContext());
        } else if(!this.holder.iv_comment_praise.isActivated() && AppContext.getInstance().checkUpAndDownLimit()) {
            // The holder is updated through praiseComment before the request is made; the reply
            // goes to the adapter's shared responseHandler.
            this.adapter.praiseComment(this.holder);
            HuochaiApi.upvoteComment(this.comment.getId(), this.adapter.responseHandler);
        }
    }
}
