/*
 * Posted by applyUpvote with a one-second delay, this hides the row's upvote label after its
 * move-up animation has had time to play.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

class ItemAdapter$10 implements Runnable {
    final ItemAdapter adapter;
    final ItemAdapter.ViewHolder holder;
    ItemAdapter$10(ItemAdapter adapter, ItemAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void run() {
        holder.cell_up_tv.setVisibility(View.GONE);
    }

}
