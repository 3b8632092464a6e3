/*
 * Handles the choice made in the long-press dialog of a comment, using the comment and adapter
 * held by the enclosing long-click listener: index 0 copies the comment text, index 1 deletes it.
 */
package com.pririlor.huochai.adapter;

import android.content.DialogInterface;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.util.HTMLUtil;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;

class LinearCommentAdapter$6$1 implements DialogInterface.OnClickListener {
    final LinearCommentAdapter$6 outer;

    LinearCommentAdapter$6$1(LinearCommentAdapter$6 listener) {
        super();
        this.outer = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 0: copy the comment text, 1: delete the comment
        if(which == 0) {
            // An empty or missing body shows a short toast instead of copying.
            if(StringUtils.isEmpty(this.outer.comment.getContent())) {
                AppContext.showToastShort("无文本可复制");
            } else {
                // The content is converted from HTML to plain text before it goes to the
                // clipboard.
                TDevice.copyTextToBoard(HTMLUtil.htmlToText(this.outer.comment.getContent()));
            }
        } else if(which == 1) {
            // Index 1 only exists when the current user created the comment; deleteComment is
            // called with the comment and post ids, then the comment is removed from the adapter's
            // list.
            this.outer.adapter.deleteComment(this.outer.comment.getId(), this.outer.comment.getPost_id());
            this.outer.adapter.removeComment(this.outer.comment);
        }
    }
}
