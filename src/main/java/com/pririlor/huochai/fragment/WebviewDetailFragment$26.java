/*
 * Response handler for an upvote or downvote request. On success it broadcasts inner.post_upvote
 * or inner.post_downvote with the fragment's postId.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.util.UIHelper;

import cz.msebera.android.httpclient.Header;

class WebviewDetailFragment$26 extends AsyncHttpResponseHandler {
    final WebviewDetailFragment fragment;
    /**
     * Chosen at construction, and true selects the upvote action; it is unboxed in onSuccess, so
     * it must not be null.
     */
    final Boolean upvote;

    WebviewDetailFragment$26(WebviewDetailFragment fragment, Boolean upvote) {
        super();
        this.fragment = fragment;
        this.upvote = upvote;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    	UIHelper.broadcastPost(this.upvote.booleanValue() ? "inner.post_upvote" : "inner.post_downvote", fragment.postId);
    }

    /**
     * Failures are dropped here: no toast and no broadcast.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}
