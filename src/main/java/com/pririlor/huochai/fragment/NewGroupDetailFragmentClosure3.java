package com.pririlor.huochai.fragment;

import android.view.animation.Animation;

class NewGroupDetailFragmentClosure3 implements Animation.AnimationListener {
    final NewGroupDetailFragment fragment;

    NewGroupDetailFragmentClosure3(NewGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.contentLayout.setVisibility(8);
        this.fragment.expandIcon.setVisibility(0);
        this.fragment.collapseIcon.setVisibility(8);
        this.fragment.headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderCollapseLayoutListener(this));
    }
}
