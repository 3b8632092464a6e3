/*
 * Tag listener of the "more groups" grid in GroupIndexFragment: clears the tapped group's unread
 * flag and saves the group index to the cache again (GroupIndexCacheSaver).
 */
package com.pririlor.huochai.fragment;

import android.os.Handler;

import com.pririlor.huochai.adapter.GroupGridAdapter;

class MoreGroupsTagChangeListener implements GroupGridAdapter.GroupTagChangeListener {
    final GroupIndexFragment fragment;

    MoreGroupsTagChangeListener(GroupIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagChanged(int position) {
        if (this.fragment.groupIndex.getMore_groups().get(position) != null) {
            this.fragment.groupIndex.getMore_groups().get(position).setHas_unread_essential(false);
            new Handler().post(new GroupIndexCacheSaver(this));
        }
    }
}
