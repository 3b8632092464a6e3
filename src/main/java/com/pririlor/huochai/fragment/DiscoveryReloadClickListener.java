/*
 * Lets the user retry loading the discovery screen from its error layout.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

import com.pririlor.huochai.ui.empty.EmptyLayout;
class DiscoveryReloadClickListener implements View.OnClickListener {
    final DiscoveryIndexFragment fragment;

    DiscoveryReloadClickListener(DiscoveryIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // reset the state, show loading and reload
        this.fragment.mState = 1;
        // The loading view replaces the error view before loadData starts the new request.
        this.fragment.mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        this.fragment.loadData(true);
    }
}
