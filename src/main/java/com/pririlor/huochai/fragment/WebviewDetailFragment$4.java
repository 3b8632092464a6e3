/*
 * Menu action that dismisses the menu popup, then passes the fragment's collectMenuItem itself to
 * collectArticle.
 */
package com.pririlor.huochai.fragment;

import com.pririlor.huochai.bean.MenuItem;

class WebviewDetailFragment$4 implements MenuItem.OnMenuClickListener {
    final WebviewDetailFragment fragment;

    WebviewDetailFragment$4(WebviewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
    	fragment.menuPopup.dismiss();
    	fragment.collectArticle(fragment.collectMenuItem);
    }
}
