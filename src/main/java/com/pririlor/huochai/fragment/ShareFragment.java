/*
 * Shows a paged share leaderboard. The base list fragment drives loading: loadFromNetwork requests
 * the current page, parseShareList turns the response stream into a ShareList with Gson, and
 * parseCache reads back a cached ShareList under a key built from the catalog. Tapping a row opens
 * a web page for that share in the common webview.
 */
package com.pririlor.huochai.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.adapter.ShareAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.bean.Share;
import com.pririlor.huochai.bean.ShareList;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;

import java.io.InputStream;
import java.io.Serializable;

/**
 * 分享排行榜
 */
public class ShareFragment extends BaseRefreshListFragment<Share> {

    protected static final String TAG = UserListFragment.class.getSimpleName();
    /**
     * Combined with the catalog in getCacheKeyPrefix, so each catalog caches its own ranking.
     */
    private static final String RANK_CACHE_PREFIX = "share_rank_";

    @Override
    protected ListEntity parseStream(InputStream is) throws Exception {
        return parseShareList(is);
    }

    @Override
    protected ListEntity parseCache(Serializable cacheData) {
        return toShareList(cacheData);
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        return newShareAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        setEmptyContent("");
    }

    protected ShareAdapter newShareAdapter() {
        return new ShareAdapter();
    }

    @Override
    protected String getCacheKeyPrefix() {
        // For example, catalog 2 gives the key "share_rank_2".
        return RANK_CACHE_PREFIX + mCatalog;
    }

    protected ShareList parseShareList(InputStream is) throws Exception {
        // A bad stream or bad JSON is logged and passed on to the caller.
        ShareList list = null;
        try {
            String content = StringUtils.streamToString(is);
            TLog.logInfoWithTag("response", content);
            Gson gson = new Gson();
            list = gson.fromJson(content, ShareList.class);
        } catch (Exception e) {
            TLog.logInfo(e.toString());
            throw e;
        }
        return list;
    }

    @Override
    protected int getPageSize() {
        // The base list fragment uses this as the page size.
        return 20;
    }

    protected ShareList toShareList(Serializable cacheData) {
        // The cache must hold a ShareList; any other Serializable makes this cast throw
        // ClassCastException.
        return (ShareList) cacheData;
    }

    @Override
    protected void loadFromNetwork() {
        // page is kept by the base fragment, and responseHandler sends the result on to
        // parseStream.
        HuochaiApi.getShareRank(mCurrentPage, responseHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Shifts past the one header row the list is assumed to have, so a tap on the header
        // (position 0) becomes -1 and is ignored.
        position = position - 1;
        if (position >= 0) {
            Share item = mAdapter.getItemAt(position);
            if (item != null) {
                // The page address is built from the share's id in the path and its post id as the
                // post_id query value.
                String url = "http://www.sharesite.example/p/share/map/" + item.getId() + "/?post_id="
                        + item.getPost_id();
                UIHelper.openCommonWebview(view.getContext(), url);
            } else {
                AppContext.showToast("没有选中用户");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.a("ShareFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b("ShareFragment");
    }

}
