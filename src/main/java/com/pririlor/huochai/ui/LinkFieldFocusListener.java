/*
 * Fetches a link title when the link field loses focus, but only for a non-empty http or https URL
 * that differs from lastUrl, which onWindowFocusChanged has already fetched. Gaining focus does
 * nothing.
 */
package com.pririlor.huochai.ui;

import android.view.View;
import android.webkit.URLUtil;

import com.pririlor.huochai.util.StringUtils;

class LinkFieldFocusListener implements View.OnFocusChangeListener {
    final PublishArticleActivity activity;

    LinkFieldFocusListener(PublishArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String url = this.activity.et_publish_link.getText().toString();
            if (!StringUtils.isEmpty(url) && !url.equals(this.activity.lastUrl) && URLUtil.isNetworkUrl(url)) {
                PublishArticleActivity.fetchLinkTitleFor(this.activity, url);
            }
        }
    }
}
