/*
 * Opens the comment screen when a comment row's text is tapped. The whole item is captured, and
 * the comment id is read from it at tap time.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.pririlor.huochai.bean.Item;
import com.pririlor.huochai.util.UIHelper;

class CommentClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    final Item item;

    CommentClickListener(DynamicAdapter dynamicAdapter, Item item) {
        this.adapter = dynamicAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        UIHelper.openCommentDetail(adapter.context, item.getComment().getId());
    }
}
