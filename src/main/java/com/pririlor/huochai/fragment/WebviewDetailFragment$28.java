/*
 * Runnable that records in AppContext that the tip was shown, then dismisses the given tip popup
 * through the fragment.
 */
package com.pririlor.huochai.fragment;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.widget.TipPopupWindow;

class WebviewDetailFragment$28 implements Runnable {
    final WebviewDetailFragment fragment;
    final TipPopupWindow tipWindow;

    WebviewDetailFragment$28(WebviewDetailFragment fragment, TipPopupWindow tipWindow) {
        this.fragment = fragment;
        this.tipWindow = tipWindow;
    }

    @Override
    public void run() {
        // Recorded before dismissal, so the flag is already set even if dismissPopup throws.
        AppContext.getInstance().markTipShown();
        fragment.dismissPopup(this.tipWindow);
    }
}
