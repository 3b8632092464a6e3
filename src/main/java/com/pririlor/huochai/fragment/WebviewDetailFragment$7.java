/*
 * Share menu action that dismisses the menu, calls buildHtmlFor with null, then reports a
 * click_share_menu event via HuochaiApi.sendStats with empty extra fields.
 */
package com.pririlor.huochai.fragment;

import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.bean.MenuItem;

class WebviewDetailFragment$7 implements MenuItem.OnMenuClickListener {
    final WebviewDetailFragment fragment;

    WebviewDetailFragment$7(WebviewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
    	fragment.menuPopup.dismiss();
		fragment.buildHtmlFor((String)null);
		HuochaiApi.sendStats("click_share_menu", "share", "","");
    }
}
