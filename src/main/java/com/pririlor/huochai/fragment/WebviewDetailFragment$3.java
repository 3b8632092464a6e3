/*
 * Menu action that first dismisses the fragment's menu popup, then calls deleteArticle; menuPopup
 * must exist when the item is clicked.
 */
package com.pririlor.huochai.fragment;

import com.pririlor.huochai.bean.MenuItem;

class WebviewDetailFragment$3 implements MenuItem.OnMenuClickListener {
    final WebviewDetailFragment fragment;

    WebviewDetailFragment$3(WebviewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
    	fragment.menuPopup.dismiss();
    	fragment.deleteArticle();
    }
}
