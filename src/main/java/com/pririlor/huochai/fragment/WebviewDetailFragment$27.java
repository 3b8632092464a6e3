/*
 * Runnable that hands the fragment's upvote button and the given tip popup to togglePopupAbove,
 * which receives the button as the anchor.
 */
package com.pririlor.huochai.fragment;

import com.pririlor.huochai.widget.TipPopupWindow;

class WebviewDetailFragment$27 implements Runnable {
    final WebviewDetailFragment fragment;
    final TipPopupWindow tipWindow;

    WebviewDetailFragment$27(WebviewDetailFragment fragment, TipPopupWindow tipWindow) {
        this.fragment = fragment;
        this.tipWindow = tipWindow;
    }

    @Override
    public void run() {
    	fragment.togglePopupAbove(fragment.btnUpvote, this.tipWindow);
    }
}
