/*
 * Opens the profile of a tapped member in the group detail member list. Id and username are read
 * from the fragment's userAdapter data at the click position, not from the item argument.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.LinearLayoutForListView;

class GroupMemberClickListener implements LinearLayoutForListView.OnItemClickListener {
    final NewGroupDetailFragment fragment;

    GroupMemberClickListener(NewGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, Object data, int position) {
        UIHelper.openUserProfile(this.fragment.context, this.fragment.userAdapter.getData().get(position).getId(), this.fragment.userAdapter.getData().get(position).getUsername());
    }
}
