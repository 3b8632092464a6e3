/*
 * Handles the reply to the request sent by fetchLinkTitleQuietly, which always uses group 0. It
 * hides the loading indicator, parses the JSON as a LinkSubmitter and shows an error toast when
 * the status is not 0. It never touches linkTitle or the title view. Parse failures show a toast,
 * report a no_crawl_title stat and call onFailure, which only hides the loading indicator.
 */
package com.pririlor.huochai.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.bean.LinkSubmitter;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class QuietLinkTitleResponseHandler extends AsyncHttpResponseHandler {
    final PublishArticleActivity activity;

    QuietLinkTitleResponseHandler(PublishArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String res = StringUtils.bytesToString(responseBody);
            this.activity.hideLoading();
            LinkSubmitter posts = new Gson().fromJson(res, LinkSubmitter.class);
            if (posts.getStatus() != 0) {
                AppContext.showToast(R.string.warning_error_url_str);
            } else if (posts.getSimilar_posts().size() > 0) {
            }
        } catch (Exception e) {
            TLog.logInfoWithTag("except", e.toString());
            AppContext.showToast("未能获得链接标题");
            HuochaiApi.sendStats("publish_link", "no_crawl_title", "", "");
            onFailure(statusCode, headers, responseBody, e);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
        this.activity.hideLoading();
    }
}
