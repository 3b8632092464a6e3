/*
 * Text response handler for saving an edited article. Both paths close the wait dialog, and
 * failure shows the edit_article_error toast. An OK Result shows edit_article_done, finishes the
 * current activity and reopens the detail for the same article id.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.TextHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.util.UIHelper;

import cz.msebera.android.httpclient.Header;

class WebviewDetailFragment$32 extends TextHttpResponseHandler {
    final WebviewDetailFragment fragment;

    WebviewDetailFragment$32(WebviewDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
    	fragment.hideWaitDialog();
        AppContext.showToast(R.string.edit_article_error);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// Parsing happens before the dialog is hidden, so a body that makes Gson throw leaves the
		// wait dialog open.
		Result result = (new Gson()).fromJson(responseString, Result.class);
		fragment.hideWaitDialog();
		if (!result.OK()) {
			AppContext.showToast(result.getError_msg());
		} else {
			AppContext.showToast(R.string.edit_article_done);
			WebviewDetailFragment host = fragment;
			// The current activity is finished before openWebviewDetail runs, and
			// fragment.getActivity() is still read afterwards for that call.
			host.getActivity().finish();
			UIHelper.openWebviewDetail(fragment.getActivity(), fragment.article.getId(), true);
		}
	}
}
