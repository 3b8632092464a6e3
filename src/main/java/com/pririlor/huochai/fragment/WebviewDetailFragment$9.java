/*
 * Scroll listener for the detail scroll view with two jobs. It requests the next comment page when
 * the content bottom or the load-more row becomes visible. It also slides the top action bar and
 * the bottom bar with the scroll, keeping running offsets in actionbarOffset and commentOffset on
 * the fragment.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.pririlor.huochai.widget.ObservableScrollView;

class WebviewDetailFragment$9 implements ObservableScrollView.ScrollViewListener {
    final WebviewDetailFragment fragment;

    WebviewDetailFragment$9(WebviewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        // load more comments
        View content = fragment.sv_web_detail_content.getChildAt(0);
        int bottom = content.getBottom();
        int visibleBottom = fragment.sv_web_detail_content.getHeight() + fragment.sv_web_detail_content.getScrollY();
        // remaining is 0 exactly when the viewport bottom reaches the bottom of the scroll view's
        // first child.
        int remaining = bottom - visibleBottom;

        // getLocalVisibleRect is true once any part of the load-more row is on screen. The request
        // is made only while loadState is 0 or 2, so other states never advance commentPage.
        if ((remaining == 0 || fragment.rl_detail_loadmore.getLocalVisibleRect(fragment.loadMoreHitRect)) && (fragment.loadState == 2 || fragment.loadState == 0)) {
			fragment.commentPage++;
			fragment.loadCommentsPage();
        }

        // The screen width is used as a screen Y limit: once the comment title is at or above it,
        // both bars are reset to 0.
        int threshold = fragment.screenWidth;
        fragment.rl_detail_comment_title.getLocationOnScreen(fragment.locationOnScreen);
        // At or above the top of the content, both bars return to their resting offset.
        if (y <= 0) {
            fragment.actionbarOffset = 0;
            fragment.commentOffset = 0;
            ViewHelper.setTranslationY(fragment.rl_detail_actionbar, 0.0F);
            fragment.activity.setBottomBarOffset(0);
        } else if (fragment.locationOnScreen[1] <= threshold) {
            fragment.actionbarOffset = 0;
            fragment.commentOffset = 0;
            ViewHelper.setTranslationY(fragment.rl_detail_actionbar, (float)fragment.actionbarOffset);
			fragment.activity.setBottomBarOffset(0);
        } else {
            // delta is negative when moving further down the content, for example oldY 500 and y
            // 530 give -30, taking actionbarOffset from 0 to -30.
            int delta = oldY - y;
            if (delta <= 0) {
                // 向下滑动
                fragment.actionbarOffset = Math.max(fragment.actionbarOffset + delta, -fragment.titleBarHeight);
                fragment.commentOffset = Math.max(fragment.commentOffset + delta, -fragment.bottomBarHeight);
            } else {
                // 向上滑动
                fragment.actionbarOffset = Math.min(Math.max(fragment.actionbarOffset + delta, -fragment.titleBarHeight), 0);
                fragment.commentOffset = Math.min(Math.max(fragment.commentOffset + delta, -fragment.bottomBarHeight), 0);
            }
            ViewHelper.setTranslationY(fragment.rl_detail_actionbar, (float)fragment.actionbarOffset);
			// The bottom bar gets the negated offset, a value from 0 up to bottomBarHeight.
			fragment.activity.setBottomBarOffset(-fragment.commentOffset);
		}

    }
}
