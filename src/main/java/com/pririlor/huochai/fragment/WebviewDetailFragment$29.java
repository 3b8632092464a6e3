/*
 * Runnable that sets operator_up_tv to GONE, so it stops drawing and frees its layout space.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

class WebviewDetailFragment$29 implements Runnable {
    final WebviewDetailFragment fragment;

    WebviewDetailFragment$29(WebviewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
    	fragment.operator_up_tv.setVisibility(View.GONE);
    }
}
