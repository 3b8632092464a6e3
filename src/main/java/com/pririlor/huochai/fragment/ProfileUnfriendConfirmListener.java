/*
 * Handles the confirm button of the unfriend dialog: it sends the unfollow request, lowers the
 * local friend count by one, then has the profile's handler swap the buttons and reset the status.
 */
package com.pririlor.huochai.fragment;

import android.content.DialogInterface;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.api.remote.HuochaiApi;

class ProfileUnfriendConfirmListener implements DialogInterface.OnClickListener
{
    final NewUserCenterFragment fragment;

    ProfileUnfriendConfirmListener(NewUserCenterFragment paramNewUserCenterFragment)
    {
        this.fragment = paramNewUserCenterFragment;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        HuochaiApi.unfollowUser(this.fragment.uid);
        AppContext.getInstance().addFriendNum(-1);
        this.fragment.uiHandler.sendEmptyMessage(3);
    }
}
