/*
 * Handles the server's reply to an avatar upload. A successful reply is parsed as a Result. If the
 * server reports OK and val$avatarUrl is non-empty, the path is turned into a full URL through
 * URLsUtils.getQiniuUrl and stored in lastAvatarUrl. That URL is saved as the user.avatar
 * property, shown in my_avatar and passed to access$5800. Transport failures and exceptions thrown
 * while handling the reply both end in the same error toast.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.URLsUtils;

import cz.msebera.android.httpclient.Header;

class UserCenterFragment$3 extends AsyncHttpResponseHandler {
	final /* synthetic */ UserCenterFragment this$0;
	final /* synthetic */ String val$avatarUrl;

	UserCenterFragment$3(final UserCenterFragment usercenterfragment, final String s) {
		super();
		this.this$0 = usercenterfragment;
		this.val$avatarUrl = s;
	}

	@Override
	public void onFailure(final int n, final Header[] array, final byte[] array2,
						  final Throwable t) {
		this.this$0.dismissLoading();
		AppContext.showToast("图像上传失败");
	}

	@Override
	public void onSuccess(final int n, final Header[] array, final byte[] array2) {
		try {
			final String bytesToString = StringUtils.bytesToString(array2);
			final Result result = new Gson().fromJson(bytesToString, Result.class);
			// A non-OK result or an empty path leaves the current avatar as it is, but loading is
			// still dismissed below.
			if (result.OK() && !StringUtils.isEmpty(this.val$avatarUrl)) {
				this.this$0.lastAvatarUrl = URLsUtils.getQiniuUrl(this.val$avatarUrl);
				AppContext.getInstance().setProperty("user.avatar", this.this$0.lastAvatarUrl);
				this.this$0.my_avatar.setImageUrl(this.this$0.lastAvatarUrl);
				UserCenterFragment.access$5800(this.this$0, this.this$0.lastAvatarUrl);
				if (!StringUtils.isEmpty(result.getSuccess_msg())) {
					AppContext.showToast(result.getSuccess_msg());
				}
			}
			this.this$0.dismissLoading();
		} catch (Exception ex) {
			// Gson returns null for an empty body, so result.OK() can throw here as well as on
			// malformed JSON. Either way, control passes to onFailure and its toast.
			this.onFailure(n, array, array2, ex);
			ex.printStackTrace();
		}
	}
}
