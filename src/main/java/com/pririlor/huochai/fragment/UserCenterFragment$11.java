/*
 * Ignores the message contents. When the fragment has an avatarBitmap and v() returns true, it
 * sets the header background to that bitmap, running on the looper of the thread that created the
 * handler.
 */
package com.pririlor.huochai.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

class UserCenterFragment$11 extends Handler {
    final UserCenterFragment fragment;

    UserCenterFragment$11(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        if(this.fragment.avatarBitmap != null && this.fragment.isAdded()) {
            this.fragment.ll_my_usercenter_header.setBackgroundDrawable(new BitmapDrawable(this.fragment.getResources(), this.fragment.avatarBitmap));
        }

    }
}
