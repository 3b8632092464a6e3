/*
 * Item-click handler for a list of friends. The clicked position indexes the captured
 * FriendAdapter unchanged, and that user's profile is opened by id and username. A null user at
 * that position throws.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.util.UIHelper;

class ItemAdapterClosure9 implements AdapterView.OnItemClickListener {
    final ItemAdapter adapter;
    final FriendAdapter friendAdapter;

    ItemAdapterClosure9(ItemAdapter adapter, FriendAdapter friendAdapter) {
        this.adapter = adapter;
        this.friendAdapter = friendAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        User user = this.friendAdapter.getItemAt(position);
        UIHelper.openUserProfile(view.getContext(), user.getId(), user.getUsername());
    }
}
