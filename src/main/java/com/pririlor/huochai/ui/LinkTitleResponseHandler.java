/*
 * Handles the reply to the title request made by fetchLinkTitle. It hides the loading indicator
 * and parses the JSON as a LinkSubmitter. On status 0 with an article, it stores the title in
 * linkTitle and posts handler message 2 so the title is shown. A non-zero status shows an error
 * toast. A missing article is passed to onFailure.
 */
package com.pririlor.huochai.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.LinkSubmitter;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class LinkTitleResponseHandler extends AsyncHttpResponseHandler {
    final PublishArticleActivity activity;

    LinkTitleResponseHandler(PublishArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String res = StringUtils.bytesToString(responseBody);
            TLog.logInfoWithTag("response", res);
            this.activity.hideLoading();
            // Malformed JSON or an empty body makes this line or the next one throw, and the catch
            // below handles it.
            LinkSubmitter posts = new Gson().fromJson(res, LinkSubmitter.class);
            if (posts.getStatus() != 0) {
                AppContext.showToast(R.string.warning_error_url_str);
                return;
            }
            Article tmpArt = posts.getArticle();
            if (tmpArt != null) {
                this.activity.linkTitle = tmpArt.getTitle();
                this.activity.handler.sendEmptyMessage(2);
                return;
            }
            // Status 0 without an article counts as a failure. onFailure only hides the loading
            // indicator again.
            onFailure(statusCode, headers, responseBody, new Throwable());
        } catch (Exception e) {
            TLog.logInfoWithTag("except", e.toString());
            // On a parse error the title view is cleared, a toast is shown and a no_crawl_title
            // stat is reported before onFailure runs.
            this.activity.tv_publish_link_title.setText("");
            AppContext.showToast(R.string.except_extract_url);
            HuochaiApi.sendStats("publish_link", "no_crawl_title", "", "");
            onFailure(statusCode, headers, responseBody, e);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        this.activity.hideLoading();
    }
}
