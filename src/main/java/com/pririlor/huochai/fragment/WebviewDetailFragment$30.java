/*
 * Runnable that sets operator_down_tv to GONE, so it stops drawing and frees its layout space.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

class WebviewDetailFragment$30 implements Runnable {
    final WebviewDetailFragment fragment;

    WebviewDetailFragment$30(WebviewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
    	fragment.operator_down_tv.setVisibility(View.GONE);
    }
}
