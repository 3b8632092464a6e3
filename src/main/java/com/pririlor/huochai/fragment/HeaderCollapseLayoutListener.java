/*
 * Records the header's height after its first layout and hands the full header height to each
 * scrolling tab fragment. It reads and writes fields on the fragment reached through its animation
 * listener, so headerView, bottomHeight and fragments must be set before layout runs.
 */
package com.pririlor.huochai.fragment;

import android.view.ViewTreeObserver;

import com.pririlor.huochai.fragment.scrolltab.ScrollTabHolderFragment;

class HeaderCollapseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    boolean firstLayout = true;
    final HeaderCollapseAnimationListener animationListener;

    HeaderCollapseLayoutListener(HeaderCollapseAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void onGlobalLayout() {
        // Only the first layout pass does any work, and later passes leave the heights unchanged.
        if (this.firstLayout) {
            this.firstLayout = false;
            this.animationListener.fragment.topHeight = this.animationListener.fragment.headerView.getMeasuredHeight();
            // For example, a 300 px header with a bottomHeight of 120 gives each tab a header
            // height of 420.
            this.animationListener.fragment.totalHeaderHeight = this.animationListener.fragment.topHeight + this.animationListener.fragment.bottomHeight;
            if (this.animationListener.fragment.fragments != null) {
                for (ScrollTabHolderFragment fragment : this.animationListener.fragment.fragments) {
                    fragment.setHeaderHeight(this.animationListener.fragment.totalHeaderHeight);
                }
            }
        }
    }
}
