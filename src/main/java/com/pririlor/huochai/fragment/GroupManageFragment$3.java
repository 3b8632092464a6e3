/*
 * Turns a switch of the toggle into a visibility change for the fragment's group. On calls
 * makeGroupPrivate, off calls makeGroupPublic, and GroupManageFragment$3$1 handles the reply.
 */
package com.pririlor.huochai.fragment;

import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.widget.togglebutton.ToggleButton;

class GroupManageFragment$3 implements ToggleButton.OnToggleChanged {
    final GroupManageFragment fragment;

    GroupManageFragment$3(GroupManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggleChanged(boolean on) {
        // One handler is built before the branch because both requests share it. No status integer
        // is sent here; the choice of API call carries the state.
        GroupManageFragment$3$1 handler = new GroupManageFragment$3$1(this);
        if (on) {
            HuochaiApi.makeGroupPrivate(this.fragment.groupId, handler);
        } else {
            HuochaiApi.makeGroupPublic(this.fragment.groupId, handler);
        }
    }
}
