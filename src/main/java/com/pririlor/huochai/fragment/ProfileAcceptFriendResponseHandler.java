/*
 * Handles the reply to accepting a friend on the user center screen. Success sends empty message 4
 * to the fragment's uiHandler, and failure does nothing.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class ProfileAcceptFriendResponseHandler extends AsyncHttpResponseHandler
{
    final NewUserCenterFragment fragment;

    ProfileAcceptFriendResponseHandler(NewUserCenterFragment paramNewUserCenterFragment)
    {
        this.fragment = paramNewUserCenterFragment;
    }

    @Override
    public void onFailure(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte, Throwable paramThrowable)
    {
    }

    @Override
    public void onSuccess(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte)
    {
        // The follow-up work is posted to uiHandler rather than done in this callback.
        this.fragment.uiHandler.sendEmptyMessage(4);
    }
}
