/*
 * Turns a switch of the toggle into an admin-can-delete update for the fragment's current group.
 * On becomes status 1 and off becomes 0, and GroupManageFragment$1$1 handles the reply.
 */
package com.pririlor.huochai.fragment;

import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.widget.togglebutton.ToggleButton;

class GroupManageFragment$1 implements ToggleButton.OnToggleChanged {
    final GroupManageFragment fragment;

    GroupManageFragment$1(GroupManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggleChanged(boolean on) {
        int status;
        if (on) {
            status = 1;
        } else {
            status = 0;
        }
        // groupId is read when the toggle changes, so it must already be set by then. Each switch
        // sends exactly one request.
        HuochaiApi.updateAdminCanDelete(this.fragment.groupId, status, new GroupManageFragment$1$1(this));
    }
}
