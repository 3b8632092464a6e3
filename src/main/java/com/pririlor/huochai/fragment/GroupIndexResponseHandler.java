/*
 * Reply handler of HuochaiApi.getGroupsOfUser for GroupIndexFragment: on success the refresh time
 * is stored and the body parsed, on failure the cached group index is shown.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.util.StringUtils;

import cz.msebera.android.httpclient.Header;

class GroupIndexResponseHandler extends AsyncHttpResponseHandler {
    final GroupIndexFragment fragment;

    GroupIndexResponseHandler(GroupIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (this.fragment.isAdded()) GroupIndexFragment.access$3300(this.fragment, this.fragment.getCacheKey());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        AppContext.setRefreshTime(this.fragment.getCacheKey(), StringUtils.getCurrentTimeStr());
        if (this.fragment.isAdded()) GroupIndexFragment.access$3600(this.fragment, responseBody);
    }
}
