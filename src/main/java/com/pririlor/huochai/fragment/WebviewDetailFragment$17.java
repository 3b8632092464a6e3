/*
 * Handles the reply to removing a favorite, parsing the body into a Result with Gson and showing
 * either the success toast or the server's error message.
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

class WebviewDetailFragment$17 extends AsyncHttpResponseHandler {

	final WebviewDetailFragment this$0;
	final MenuItem val$menuItem;

	WebviewDetailFragment$17(WebviewDetailFragment fragmentdetail,
			MenuItem menuitem) {
		super();
		this$0 = fragmentdetail;
		val$menuItem = menuitem;
	}

	public void onSuccess(int i, Header aheader[], byte abyte0[]) {
		try {
			String s = StringUtils.bytesToString(abyte0);
			Result result1 = (new Gson()).fromJson(s, Result.class);
			if (result1.OK())
				AppContext.showToast(R.string.uncollect_success);
			else {
				AppContext.showToast(result1.getError_msg());
				return;
			}
			// These updates run only when result1.OK() was true. The label reverts to the
			// collect text, the favorite is cleared, and the buttons and popup refresh.
			val$menuItem.setMenuName(this$0.getMenuString(R.string.collect_menu_str));
			this$0.article.setFavorite(null);
			this$0.updateVoteButtons(this$0.refreshFlag);
			this$0.menuPopup.refresh();
		} catch (Exception exception) {
			// A decoding or parsing error is routed to onFailure, which only shows the uncollect
			// failure toast.
			onFailure(i, aheader, abyte0, exception);
			exception.printStackTrace();
		}
	}

	public void onFailure(int i, Header aheader[], byte abyte0[],
			Throwable throwable) {
		AppContext.showToast(R.string.uncollect_fail_tip);
	}
}
