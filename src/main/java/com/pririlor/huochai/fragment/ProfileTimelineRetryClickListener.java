/*
 * Turns a tap on the profile timeline's footer into a retry: the footer goes back to the Loading
 * state, then the fragment is asked to load its timeline again.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

import com.pririlor.huochai.recyclerview.RecyclerViewStateUtils;
import com.pririlor.huochai.widget.LoadingFooter;

class ProfileTimelineRetryClickListener implements View.OnClickListener
{
    final NewUserCenterFragment fragment;

    ProfileTimelineRetryClickListener(NewUserCenterFragment paramNewUserCenterFragment)
    {
        this.fragment = paramNewUserCenterFragment;
    }

    @Override
    public void onClick(View view)
    {
        RecyclerViewStateUtils.setLoadingFooter(this.fragment.getActivity(), this.fragment.rv_usercenter_dynamic, 20, LoadingFooter.State.Loading, null);
        this.fragment.loadDynamics();
    }
}
