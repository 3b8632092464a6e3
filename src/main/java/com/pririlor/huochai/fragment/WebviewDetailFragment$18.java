/*
 * Handles the reply to toggling the article's essential flag. On OK it flips the flag from its
 * current value and sets the menu label to the opposite action, so the item offers what the next
 * click would do.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.MenuItem;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.util.StringUtils;

import cz.msebera.android.httpclient.Header;

class WebviewDetailFragment$18 extends AsyncHttpResponseHandler {

	final WebviewDetailFragment this$0;
	final MenuItem val$menuItem;

	WebviewDetailFragment$18(WebviewDetailFragment fragmentdetail,
			MenuItem menuitem) {
		super();
		this$0 = fragmentdetail;
		val$menuItem = menuitem;
	}

	public void onSuccess(int i, Header aheader[], byte abyte0[]) {
		try {
			String s = StringUtils.bytesToString(abyte0);
			Result result1 = (new Gson()).fromJson(s, Result.class);
			if (result1.OK()) {
				// For example, if isEssential() was true, it becomes false and the menu shows the
				// essence text, offering to mark it again.
				if (this$0.article.isEssential()) {
					this$0.article.setEssential(false);
					val$menuItem
							.setMenuName(this$0
									.getMenuString(R.string.essence_menu_str));
				} else {
					this$0.article.setEssential(true);
					val$menuItem
							.setMenuName(this$0
									.getMenuString(R.string.cancel_essence_menu_str));
				}
				AppContext.showToast(R.string.operate_success);
			} else {
				AppContext.showToast(result1.getError_msg());
			}
			// The vote buttons and popup refresh after both OK and error replies.
			this$0.updateVoteButtons(this$0.refreshFlag);
			this$0.menuPopup.refresh();
		} catch (Exception exception) {
			// Exceptions while parsing or updating go to onFailure.
			onFailure(i, aheader, abyte0, exception);
			exception.printStackTrace();
		}
	}

	public void onFailure(int i, Header aheader[], byte abyte0[],
			Throwable throwable) {
		AppContext.showToast("取消收藏失败，请稍后重试");
	}
}
