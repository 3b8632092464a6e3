package com.pririlor.huochai.fragment;

import android.view.View;

class DiscoveryIndexFragmentClosure implements View.OnClickListener {
    final DiscoveryIndexFragment fragment;

    DiscoveryIndexFragmentClosure(DiscoveryIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // reset the state, show loading and reload
        this.fragment.mState = 1;
        this.fragment.mErrorLayout.setErrorType(2);
        this.fragment.loadData(true);
    }
}
