/*
 * Loads the group's details. It parses the reply as an ArticleList, stores that list's group on
 * the fragment, and asks the fragment to refresh its group view from it. A missing group or any
 * parse exception goes to onFailure, which does nothing, so the screen keeps whatever it showed
 * before.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.bean.ArticleList;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class GroupManageFragment$5 extends AsyncHttpResponseHandler {
    final GroupManageFragment fragment;

    GroupManageFragment$5(GroupManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        try {
            ArticleList articleList = new Gson().fromJson(StringUtils.bytesToString(bytes), ArticleList.class);
            // The assignment happens before the null check, so a reply without a group sets
            // fragment.group to null.
            this.fragment.group = articleList.getGroup();
            if (this.fragment.group != null) {
                this.fragment.refreshGroupInfo();
            } else {
                // No exception occurred here, so a bare Throwable is passed to signal the missing
                // group.
                onFailure(statusCode, headers, bytes, new Throwable());
            }
        } catch (Exception e) {
            TLog.logInfo(e.toString());
            // This also catches exceptions thrown inside refreshGroupInfo, not only parse errors.
            onFailure(statusCode, headers, bytes, e);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
    }
}
