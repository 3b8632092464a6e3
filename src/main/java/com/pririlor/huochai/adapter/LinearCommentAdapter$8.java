/*
 * Opens the profile of a comment's creator when the clicked element is tapped, passing the creator
 * id and username taken from the bound comment.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.pririlor.huochai.bean.Comment;
import com.pririlor.huochai.util.UIHelper;

class LinearCommentAdapter$8 implements View.OnClickListener {
    final LinearCommentAdapter adapter;
    final Comment comment;

    LinearCommentAdapter$8(LinearCommentAdapter adapter, Comment comment) {
        super();
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        UIHelper.openUserProfile(this.adapter.activity, this.comment.getCreator_id(), this.comment.getCreator().getUsername());
    }
}
