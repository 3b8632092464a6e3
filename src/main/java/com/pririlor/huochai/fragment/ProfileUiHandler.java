/*
 * Runs UI updates for the user profile fragment on the Looper of the thread that created it. Other
 * code sends a message code, and handleMessage shows a toast and updates the header background,
 * the friend buttons and the stored friend status. ProfileUnfriendConfirmListener, for one, sends
 * code 3 after issuing the unfollow request.
 */
package com.pririlor.huochai.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pririlor.huochai.AppContext;

class ProfileUiHandler extends Handler
{
    final NewUserCenterFragment fragment;

    ProfileUiHandler(NewUserCenterFragment paramNewUserCenterFragment)
    {
        this.fragment = paramNewUserCenterFragment;
    }

    // 0: background ready, 1: request sent, 2: reason missing, 3: friend removed, 4: request accepted
    @Override
    public void handleMessage(Message paramMessage)
    {
        switch (paramMessage.what)
        {
        case 0:
            // The blurred bitmap can arrive after the fragment has left its activity; isAdded
            // guards getResources, which needs an attached fragment.
            if ((this.fragment.blurredBackground != null) && (this.fragment.isAdded()))
                this.fragment.headerBgFrame.setBackgroundDrawable(new BitmapDrawable(this.fragment.getResources(), this.fragment.blurredBackground));
            break;
        case 1:
            AppContext.showToast("申请成功,请耐心等待对方确认!");
            break;
        case 2:
            AppContext.showToast("请填写申请理由!");
            break;
        case 3:
            AppContext.showToast("解除好友成功");
            this.fragment.addFriendButton.setVisibility(View.VISIBLE);
            this.fragment.unfollowFriendButton.setVisibility(View.GONE);
            this.fragment.user.setFriend_status(-1);
            break;
        case 4:
            AppContext.showToast("通过好友申请");
            // The local friend count goes up by one here; ProfileUnfriendConfirmListener lowers it
            // by one.
            AppContext.getInstance().addFriendNum(1);
            this.fragment.user.setFriend_status(1);
            this.fragment.agreeFriendButton.setVisibility(View.GONE);
            this.fragment.unfollowFriendButton.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }
}
