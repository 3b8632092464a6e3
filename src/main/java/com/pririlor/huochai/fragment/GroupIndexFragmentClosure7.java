/*
 * Tag listener of the "more groups" grid in GroupIndexFragment: clears the tapped group's unread
 * flag and saves the group index to the cache again (GroupIndexFragmentClosure7x1).
 */
package com.pririlor.huochai.fragment;

import android.os.Handler;

import com.pririlor.huochai.adapter.GroupGridAdapter;

class GroupIndexFragmentClosure7 implements GroupGridAdapter.GroupTagChangeListener {
    final GroupIndexFragment fragment;

    GroupIndexFragmentClosure7(GroupIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagChanged(int position) {
        if (this.fragment.groupIndex.getMore_groups().get(position) != null) {
            this.fragment.groupIndex.getMore_groups().get(position).setHas_unread_essential(false);
            new Handler().post(new GroupIndexFragmentClosure7x1(this));
        }
    }
}
