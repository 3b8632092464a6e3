/*
 * Shows a paged list of favorite articles fetched for the user identified by mCatalog. The first
 * page is requested by page number, and later pages by the id of the last article shown, which
 * setListData stores in mLastId. JSON responses are parsed with Gson, and the cached list is used
 * only while offline. A broadcast receiver is registered in onCreate and unregistered in
 * onDestroy, and it is given the adapter when the adapter is built, so broadcasts act on this
 * list.
 */
package com.pririlor.huochai.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.ArticleAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.ArticleList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.util.ArticleAdapterBroadcastReceiver;
import com.pririlor.huochai.util.InnerBroadcast;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

/**
 * 收藏的文章列表
 * 
 */
public class CollectArticleFragment extends BaseRefreshListFragment<Article> {

    /**
     * Joined with mCatalog so that each user's favorites are cached under their own key.
     */
    private final static String collectedKeyPrefix = "user_collected_";
    private ArticleAdapterBroadcastReceiver broadcastReceiver = new ArticleAdapterBroadcastReceiver();
    @SuppressWarnings("unused")
    protected static final String logTag = IndexRefreshFragment.class.getSimpleName();
    private boolean isOwnProfile;

    @Override
    protected ListEntity parseStream(InputStream is) throws Exception {
        return parseArticleList(is);
    }

    @Override
    protected ListEntity parseCache(Serializable seri) {
        return castArticleList(seri);
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        return createArticleAdapter();
    }

    /**
     * isOwnProfile is true only when mCatalog equals the logged-in user id. createArticleAdapter
     * passes this flag to the adapter constructor.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCatalog == AppContext.getInstance().getUserId()) {
            isOwnProfile = true;
        } else {
            isOwnProfile = false;
        }
        InnerBroadcast.getInstance().register(broadcastReceiver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_pull_refresh_list;
    }

    protected ArticleAdapter createArticleAdapter() {
        ArticleAdapter adapter = new ArticleAdapter(isOwnProfile);
        adapter.setCollectEnabled(true);
        broadcastReceiver.setAdapter(adapter);
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the first row is the list header
        int adjPosition = position - 1;
        // Tapping the header gives adjPosition -1 and does nothing. Tapping position 3 opens
        // adapter item 2.
        if (adjPosition >= 0) {
            ((ArticleAdapter) mAdapter).openArticle(view.getContext(), adjPosition);
            // mark article as read
            Article article = mAdapter.getItemAt(adjPosition);
            if (null != article) {
                setReadState(view, "readed_article_list.pref", "" + article.getId());
            }
        }
    }

    @Override
    protected String getCacheKeyPrefix() {
        return collectedKeyPrefix + mCatalog;
    }

    /**
     * Any read or parse failure is logged and then rethrown, so the caller sees the error rather
     * than a null list.
     */
    protected ArticleList parseArticleList(InputStream is) throws Exception {
        ArticleList list;
        try {
            String response = StringUtils.streamToString(is);
            TLog.logInfoWithTag("response", response);
            com.google.gson.Gson gson = new com.google.gson.Gson();
            list = gson.fromJson(response, ArticleList.class);

        } catch (Exception e) {
            TLog.logInfoWithTag("except", e.toString());
            throw e;
        }
        return list;
    }

    protected ArticleList castArticleList(Serializable seri) {
        return (ArticleList) seri;
    }

    /**
     * Later pages pass mLastId. For example, after a page whose last article has id 31, the next
     * request passes 31.
     */
    @Override
    protected void loadFromNetwork() {
        if (mCurrentPage == 1) {
            HuochaiApi.getUserFavorites(mCurrentPage, responseHandler);
        } else {
            HuochaiApi.getUserFavorites(mLastId, responseHandler);
        }
    }

    /**
     * An empty batch leaves mLastId unchanged.
     */
    @Override
    protected void setListData(List<Article> data) {
        super.setListData(data);
        if (data.size() > 0) {
            mLastId = data.get(data.size() - 1).getId();
        }
    }

    /**
     * isReadCacheFirst is ignored; only the internet check in TDevice decides.
     */
    @Override
    protected boolean shouldUseCache(boolean isReadCacheFirst) {
        return !TDevice.hasInternet();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mAdapter == null || mAdapter.getCount() == 0 || mState == 2 || mState == 1)
            return;

        boolean scrollEnd = false;
        // The footer counts as reached when its list position equals the last visible position.
        // Any exception from the lookup is treated as not reached.
        try {
            if (view.getPositionForView(mAdapter.getFooterView()) == view.getLastVisiblePosition())
                scrollEnd = true;
        } catch (Exception e) {
            scrollEnd = false;
        }

        if (mState == 0 && scrollEnd
                && (mAdapter.getFooterState() == 1 || mAdapter.getFooterState() == 5)) {

            // mState becomes 2 before loading, so the early return above ignores further scroll
            // events until that state changes.
            mState = 2;
            loadData(true);
            mAdapter.showDefaultLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        InnerBroadcast.getInstance().unregister(broadcastReceiver);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Start and end are reported under the same page name so the analytics SDK can pair them.
        MobclickAgent.onPageStart("CollectArticleFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CollectArticleFragment");
    }

}
