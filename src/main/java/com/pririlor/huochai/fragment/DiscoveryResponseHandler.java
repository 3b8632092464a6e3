/*
 * Handles the reply to the discovery data request. On success it stamps the refresh time for the
 * cache key and hands the body to the fragment. On failure it hands the cache key to the fragment
 * instead.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.util.StringUtils;

import cz.msebera.android.httpclient.Header;

class DiscoveryResponseHandler extends AsyncHttpResponseHandler {
    final DiscoveryIndexFragment fragment;

    DiscoveryResponseHandler(DiscoveryIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        // The isAdded check skips the work once the fragment is no longer attached to an activity.
        if (this.fragment.isAdded()) DiscoveryIndexFragment.access$3300(this.fragment, this.fragment.getCacheKey());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The refresh time is stored even when the fragment is detached, because this line sits
        // outside the isAdded check.
        AppContext.setRefreshTime(this.fragment.getCacheKey(), StringUtils.getCurrentTimeStr());
        if (this.fragment.isAdded()) DiscoveryIndexFragment.access$3600(this.fragment, responseBody);
    }
}
