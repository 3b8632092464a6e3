package com.pririlor.huochai.fragment;

import android.view.View;

class NewGroupDetailFragmentClosure4 implements View.OnClickListener {
    final NewGroupDetailFragment fragment;

    NewGroupDetailFragmentClosure4(NewGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.toggleExpand();
    }
}
