/*
 * Turns a switch of the toggle into a receive-post-message update for the fragment's group. On
 * becomes status 1 and off becomes 0, and GroupManageFragment$4$1 handles the reply.
 */
package com.pririlor.huochai.fragment;

import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.widget.togglebutton.ToggleButton;

class GroupManageFragment$4 implements ToggleButton.OnToggleChanged {
    final GroupManageFragment fragment;

    GroupManageFragment$4(GroupManageFragment fragment) {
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
        // groupId is read at change time, so it must be set before the user can switch the toggle.
        HuochaiApi.updateReceivePostMsg(this.fragment.groupId, status, new GroupManageFragment$4$1(this));
    }
}
