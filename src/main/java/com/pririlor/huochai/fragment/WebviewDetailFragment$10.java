/*
 * Confirms pinning the article: on the dialog's click it sends the top request through HuochaiApi,
 * marks the article topped and relabels the captured menu item with its cancel text.
 */
package com.pririlor.huochai.fragment;

import android.content.DialogInterface;

import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.bean.MenuItem;

class WebviewDetailFragment$10 implements DialogInterface.OnClickListener {
	
	final WebviewDetailFragment this$0;
	final MenuItem val$menuItem;

	WebviewDetailFragment$10(WebviewDetailFragment fragmentdetail, MenuItem menuitem) {
		super();
		this$0 = fragmentdetail;
		val$menuItem = menuitem;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		HuochaiApi.topPost(this$0.article.getId(),
				this$0.articleHandler);
		// The local flag is set right away, without waiting for articleHandler to receive a
		// response.
		this$0.article.setTopped(true);
		val$menuItem
				.setMenuName(this$0
						.getMenuString(R.string.cancel_top_menu_str));
		// refresh is called last so the popup shows the new label.
		this$0.menuPopup.refresh();
	}
}
