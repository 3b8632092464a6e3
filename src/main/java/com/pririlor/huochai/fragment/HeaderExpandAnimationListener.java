/*
 * Finishes expanding the group detail header. When the animation ends it shows the content, swaps
 * the expand icon for the collapse icon and registers a HeaderExpandLayoutListener on the header's
 * view tree.
 */
package com.pririlor.huochai.fragment;

import android.view.animation.Animation;

class HeaderExpandAnimationListener implements Animation.AnimationListener {
    final NewGroupDetailFragment fragment;

    HeaderExpandAnimationListener(NewGroupDetailFragment fragment) {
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
        // Visibility 0 is View.VISIBLE and 8 is View.GONE. The content appears only after the
        // animation has run.
        this.fragment.contentLayout.setVisibility(0);
        this.fragment.collapseIcon.setVisibility(0);
        this.fragment.expandIcon.setVisibility(8);
        this.fragment.headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderExpandLayoutListener(this));
    }
}
