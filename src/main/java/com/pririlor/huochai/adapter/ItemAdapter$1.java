/*
 * Receives the server reply to a vote request. On success it has UIHelper broadcast
 * "inner.post_upvote" or "inner.post_downvote", chosen by the upvote flag, with the stored
 * position and the adapter. A failed request does nothing.
 */
package com.pririlor.huochai.adapter;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.util.UIHelper;

import cz.msebera.android.httpclient.Header;

class ItemAdapter$1 extends AsyncHttpResponseHandler {
    final ItemAdapter adapter;
    final boolean upvote;
    final int position;
    ItemAdapter$1(ItemAdapter adapter, boolean upvote, int position) {
        this.adapter = adapter;
        this.upvote = upvote;
        this.position = position;
    }
    @Override
    public void onSuccess(int arg0, Header[] arg1,
                          byte[] arg2) {
        UIHelper.broadcastPostComment(upvote?"inner.post_upvote":"inner.post_downvote",position,adapter);
    }

    @Override
    public void onFailure(int arg0, Header[] arg1,
                          byte[] arg2, Throwable arg3) {

    }
}
