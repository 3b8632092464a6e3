/*
 * Applies a confirmed edit to the screen. Message 0 copies newTitle into groupTitle, 1 copies
 * newDescription into groupDetailDescription, and 2 copies newNickname into tvGroupMemberNickname.
 * Any other code is ignored. The senders are GroupManageFragment$11, $12 and $13, each after an OK
 * reply.
 */
package com.pririlor.huochai.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * The no-argument Handler constructor binds to the looper of the thread that creates it, so
 * setText runs on that thread.
 */
class GroupManageFragment$14 extends Handler {
    final GroupManageFragment fragment;

    GroupManageFragment$14(GroupManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.fragment.groupTitle.setText(this.fragment.newTitle);
                return;
            case 1:
                this.fragment.groupDetailDescription.setText(this.fragment.newDescription);
                return;
            case 2:
                this.fragment.tvGroupMemberNickname.setText(this.fragment.newNickname);
                return;
            default:
                return;
        }
    }
}
