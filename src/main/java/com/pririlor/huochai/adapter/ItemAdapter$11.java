/*
 * Posted by applyDownvote with a one-second delay, this hides the row's downvote label after its
 * move-down animation has had time to play.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

class ItemAdapter$11 implements Runnable {
    final ItemAdapter adapter;
    final ItemAdapter.ViewHolder holder;
    ItemAdapter$11(ItemAdapter adapter, ItemAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void run() {
        holder.cell_down_tv.setVisibility(View.GONE);
    }

}
