/*
 * Confirms leaving the group. On any click of the dialog button it is attached to, it shows the
 * loading indicator and sends unfollowGroup for the fragment's group. GroupManageFragment$8$1
 * handles the reply and dismisses the indicator.
 */
package com.pririlor.huochai.fragment;

import android.content.DialogInterface;

import com.pririlor.huochai.api.remote.HuochaiApi;

class GroupManageFragment$8 implements DialogInterface.OnClickListener {
    final GroupManageFragment fragment;

    GroupManageFragment$8(GroupManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Loading is shown before the request, so both reply paths of GroupManageFragment$8$1 have
        // an indicator to dismiss.
        this.fragment.showLoading();
        HuochaiApi.unfollowGroup(this.fragment.groupId, new GroupManageFragment$8$1(this));
    }
}
