/*
 * Handles the reply to the group detail request. The body is parsed into an ArticleList, shown,
 * and saved to the cache by a background SaveCacheTask. A null body, a null parse result or any
 * exception falls back to reading the cached copy.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.ArticleList;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;

class GroupDetailResponseHandler extends AsyncHttpResponseHandler {
    final NewGroupDetailFragment fragment;

    GroupDetailResponseHandler(NewGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int arg0, Header[] headers, byte[] response) {
        try {
            if (response == null) {
                // Throwing here sends a null body through the catch block into onFailure, so it
                // reads the cache.
                throw new RuntimeException("load detail error");
            }
            ArticleList articleList = this.fragment.parseResponse(new ByteArrayInputStream(response));
            if (articleList != null) {
                this.fragment.showArticleList(articleList);
                // The cache is written only after the list is shown. The return keeps a successful
                // parse from also reaching onFailure below.
                this.fragment.new SaveCacheTask(AppContext.context(), articleList, this.fragment.getCacheKey()).execute(new Void[0]);
                return;
            }
            onFailure(arg0, headers, response, null);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(arg0, headers, response, e);
        }
    }

    @Override
    public void onFailure(int arg0, Header[] headers, byte[] response, Throwable throwable) {
        this.fragment.readCache(this.fragment.getCacheKey());
    }
}
