/*
 * Menu action that dismisses the menu popup, then passes the fragment's essenceMenuItem itself to
 * essenceArticle.
 */
package com.pririlor.huochai.fragment;

import com.pririlor.huochai.bean.MenuItem;

class WebviewDetailFragment$5 implements MenuItem.OnMenuClickListener {
    final WebviewDetailFragment fragment;

    WebviewDetailFragment$5(WebviewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        fragment.menuPopup.dismiss();
		fragment.essenceArticle(fragment.essenceMenuItem);
    }
}
