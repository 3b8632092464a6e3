/*
 * Click listener that ignores the clicked view and asks the host fragment to load comments through
 * loadCommentsPage.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

class WebviewDetailFragment$22 implements View.OnClickListener {
    final WebviewDetailFragment fragment;

    WebviewDetailFragment$22(WebviewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadCommentsPage();
    }

}
