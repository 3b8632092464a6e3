/*
 * Menu click listener that closes menuPopup first and then runs topArticle with the fragment's
 * topMenuItem.
 */
package com.pririlor.huochai.fragment;

import com.pririlor.huochai.bean.MenuItem;

class WebviewDetailFragment$2 implements MenuItem.OnMenuClickListener {
	final WebviewDetailFragment this$0;

	WebviewDetailFragment$2(WebviewDetailFragment fragmentdetail) {
		super();
		this$0 = fragmentdetail;
	}

	public void onClick() {
		this$0.menuPopup.dismiss();
		this$0.topArticle(this$0.topMenuItem);
	}
}
