/*
 * Handles the reply to a favorite request. The body is decoded to a string and parsed by Gson into
 * a Result. On OK the article gets a Favorite and the menu item, vote buttons and popup are
 * updated; otherwise the server's error message is shown.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.Favorite;
import com.pririlor.huochai.bean.MenuItem;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.util.StringUtils;

import cz.msebera.android.httpclient.Header;

class WebviewDetailFragment$16 extends AsyncHttpResponseHandler {

	final WebviewDetailFragment this$0;
	final MenuItem val$menuItem;

	WebviewDetailFragment$16(WebviewDetailFragment fragmentdetail, MenuItem menuitem) {
		super();
		this$0 = fragmentdetail;
		val$menuItem = menuitem;
	}

	public void onSuccess(int i, Header aheader[], byte abyte0[]) {
		try {
			String s = StringUtils.bytesToString(abyte0);
			Result result1 = (new Gson()).fromJson(s, Result.class);
			if (result1.OK()) {
				AppContext.showToast(R.string.collect_success);
				// Only object_pk is filled in, with the article id; a non-null Favorite on the
				// article is what the uncollect path clears again.
				Favorite favorite1 = new Favorite();
				favorite1.setObject_pk(this$0.article.getArticle_id());
				val$menuItem
						.setMenuName(this$0
								.getMenuString(R.string.cancel_collect_menu_str));
				this$0.article.setFavorite(favorite1);
				this$0.updateVoteButtons(this$0.refreshFlag);
				this$0.menuPopup.refresh();
			} else {
				AppContext.showToast(result1.getError_msg());
			}
		} catch (Exception exception) {
			// Any decoding, parsing or update error is passed to onFailure, so the user sees the
			// collect failure toast.
			onFailure(i, aheader, abyte0, exception);
			exception.printStackTrace();
		}
	}

	public void onFailure(int i, Header aheader[], byte abyte0[],
			Throwable throwable) {
		AppContext.showToast(R.string.collect_fail_tip);
	}
}
