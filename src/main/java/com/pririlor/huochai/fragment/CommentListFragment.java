/*
 * Lists the comment ranking in pages, with pull-to-refresh disabled and 20 items per page. The
 * first page requests the ranking from 0, and later pages from the id of the last comment shown,
 * which setListData keeps in mLastId. Responses are parsed by a Gson instance that uses
 * StringConverter for String values, and results are cached under one fixed key. A comment
 * returned by the comment screen is inserted at the top of the list without reloading.
 */
package com.pririlor.huochai.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.adapter.HotCommentAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Comment;
import com.pririlor.huochai.bean.CommentList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.util.StringConverter;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

/**
 * 文章评论列表
 * 
 */
public class CommentListFragment extends BaseRefreshListFragment<Comment> {

    public final static String bundleKeyId = "BUNDLE_KEY_ID";
    private final static String hotCommentCacheKey = "hotcomment_list";
    final protected static String tag = CommentListFragment.class.getSimpleName();

    private final static int commentRequestCode = 0x10;

    @Override
    protected ListBaseAdapter createAdapter() {
        return createHotCommentAdapter();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        ButterKnife.inject(this, view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 根据网络状态切换评论适配器的缓存
        if (mAdapter != null) {
            // The adapter cache is off when the device is offline or on Wi-Fi. On any other
            // connection it is switched on only for a logged-in user; for a guest the previous
            // setting is left as it was.
            if (!TDevice.hasInternet() || TDevice.getNetworkType() == ConnectivityManager.TYPE_WIFI) {
                ((HotCommentAdapter) mAdapter).setCacheEnabled(false);
            } else if (AppContext.getInstance().isLoggedIn()) {
                ((HotCommentAdapter) mAdapter).setCacheEnabled(true);
            }
        }
    }

    /**
     * Only a result for request code 0x10 that returned RESULT_OK is handled. The new comment goes
     * to index 0 so it appears first, and a missing extra is ignored. The base handler runs in
     * every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 评论页面的回调
        if (requestCode == commentRequestCode && resultCode == Activity.RESULT_OK) {
            Comment resultComment = data.getParcelableExtra("bundle_key_comment");
            if (resultComment != null) {
                mAdapter.insertData(0, resultComment);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    protected HotCommentAdapter createHotCommentAdapter() {
        return new HotCommentAdapter();
    }

    /**
     * Rows have no tap action.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * The key has no id part, so every instance shares the same cached ranking.
     */
    @Override
    protected String getCacheKeyPrefix() {
        return new StringBuilder(hotCommentCacheKey).toString();
    }

    /**
     * The raw text is logged before parsing. A parse failure is logged and rethrown, so the caller
     * sees the error.
     */
    @Override
    protected ListEntity<Comment> parseStream(InputStream is) throws Exception {
        CommentList list;
        try {
            String response = StringUtils.streamToString(is);
            TLog.logInfoWithTag("response", response);
            com.google.gson.GsonBuilder gsonb = new com.google.gson.GsonBuilder();
            gsonb.registerTypeAdapter(String.class, new StringConverter());
            com.google.gson.Gson gson = gsonb.create();
            list = gson.fromJson(response, CommentList.class);

        } catch (Exception e) {
            TLog.logInfoWithTag("except", e.toString());
            throw e;
        }
        return list;

    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected ListEntity<Comment> parseCache(Serializable seri) {
        return (CommentList) seri;
    }

    /**
     * The first request passes 0 rather than mCurrentPage. Later requests pass mLastId, the id of
     * the last comment loaded.
     */
    @Override
    protected void loadFromNetwork() {
        if (mCurrentPage == 1) {
            HuochaiApi.getCommentRank(0, responseHandler);
        } else {
            HuochaiApi.getCommentRank(mLastId, responseHandler);
        }
    }

    /**
     * An empty batch keeps the previous mLastId.
     */
    @Override
    protected void setListData(List<Comment> data) {
        super.setListData(data);
        if (data.size() > 0) {
            mLastId = data.get(data.size() - 1).getId();
        }
    }

}
