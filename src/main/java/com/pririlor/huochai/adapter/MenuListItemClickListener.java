/*
 * Click handler for one menu row: it looks up the item at its position in the adapter's current
 * list at click time and runs that item's listener.
 */
package com.pririlor.huochai.adapter;

import android.view.View;


class MenuListItemClickListener implements View.OnClickListener {
    final MenuListAdapter adapter;
    final int position;

    MenuListItemClickListener(MenuListAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.items.get(this.position).getListener().onClick();
    }
}
