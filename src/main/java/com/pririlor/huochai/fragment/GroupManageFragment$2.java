/*
 * Turns a switch of the toggle into an only-admin-post update for the fragment's group. On becomes
 * status 1 and off becomes 0, and GroupManageFragment$2$1 handles the reply.
 */
package com.pririlor.huochai.fragment;

import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.widget.togglebutton.ToggleButton;

class GroupManageFragment$2 implements ToggleButton.OnToggleChanged {
    final GroupManageFragment fragment;

    GroupManageFragment$2(GroupManageFragment fragment) {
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
        // groupId is read at the moment of the change, so it must be set before the toggle can be
        // switched.
        HuochaiApi.updateOnlyAdminPost(this.fragment.groupId, status, new GroupManageFragment$2$1(this));
    }
}
