/*
 * Lists one group's articles in one of three tabs chosen by tabOffset. Tab 0 requests posts by
 * page, tab 1 requests new posts through an id cursor, and any other value requests essential
 * posts by page. The group id is kept in the inherited mCatalog field. It is set through
 * applyScrollState or setGroupId and is saved to and restored from instance state under
 * "group_id". createAdapter connects the ArticleAdapter to an ArticleAdapterBroadcastReceiver,
 * which is registered with InnerBroadcast in onViewCreated and unregistered in onPause2.
 * setListData moves the cursor forward and keeps the adapter's article-id list in step with its
 * rows.
 */
package com.pririlor.huochai.fragment;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.ArticleAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.ArticleList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.fragment.scrolltab.ScrollTabHolderFragment;
import com.pririlor.huochai.interf.OnTabReselectListener;
import com.pririlor.huochai.util.ArticleAdapterBroadcastReceiver;
import com.pririlor.huochai.util.InnerBroadcast;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

/**
 * 群组的article，整合所有文章
 */
public class GroupArticleFragment extends ScrollTabHolderFragment implements
        OnTabReselectListener {

    /**
     * Created once per fragment instance; every adapter built by createAdapter is attached to it.
     */
    private ArticleAdapterBroadcastReceiver articleReceiver = new ArticleAdapterBroadcastReceiver();
    private static final String CACHE_KEY_PREFIX = "grouparticle";

    @Override
    protected ListEntity parseStream(InputStream is ) throws Exception{
        return parseArticleList(is);
    }

    @Override
    protected ListEntity parseCache(Serializable serializable){
        return toArticleList(serializable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Restores the group id saved by onSaveInstanceState, so a recreated fragment requests and
        // caches the same group.
        if (savedInstanceState != null)
            mCatalog = (Integer) savedInstanceState.getSerializable("group_id");
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_pull_refresh_list;
    }

    /**
     * mCatalog is read by loadFromNetwork and getCacheKeyPrefix, so this must run before the first
     * load.
     */
    public void applyScrollState(int tabOffset, int placeholderOffset, int group_id) {
        setTabOffset(tabOffset);
        setPlaceholderHeight(placeholderOffset);
        setGroupId(group_id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("group_id", mCatalog);
    }

    public void setGroupId(int group_id) {
        this.mCatalog = group_id;
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        ArticleAdapter da = new ArticleAdapter();
        // The top tip is shown only in tab 0.
        if (tabOffset == 0) da.setShowTopTip(true);
        articleReceiver.setAdapter(da);
        return da;
    }

    protected ArticleList parseArticleList(InputStream is) throws Exception {
        ArticleList articleList;
        try {
            String result = StringUtils.streamToString(is);
            Gson gson = new Gson();
            articleList = gson.fromJson(result, ArticleList.class);
        } catch (Exception e) {
            TLog.logInfo(e.toString());
            throw e;
        }
        return articleList;
    }

    protected ArticleList toArticleList(Serializable seri) {
        return (ArticleList) seri;
    }

    @Override
    protected  void loadData(boolean isRefresh) {
        // Ignores the argument and always passes true, so every load goes through the base class's
        // refresh path.
        super.loadData(true);
    }

    @Override
    protected void loadFromNetwork() {
        if (tabOffset == 0) {
            HuochaiApi.getGroupPosts(mCatalog, mCurrentPage, responseHandler);
        } else if (tabOffset == 1) {
            // The first page of tab 1 sends page - 1, which is 0. Later pages send mLastId, taken
            // from the previous page's last article; for example, a last id of 987 gives a next
            // request with 987.
            if (mCurrentPage == 1) {
                HuochaiApi.getGroupNewPosts(mCatalog, mCurrentPage - 1, responseHandler);
            } else {
                HuochaiApi.getGroupNewPosts(mCatalog, mLastId, responseHandler);
            }
        } else {
            HuochaiApi.getGroupEssentialPosts(mCatalog, mCurrentPage, responseHandler);
        }
    }

    @Override
    public void refreshData() {
        performRefresh();
    }

    @Override
    protected String getCacheKeyPrefix() {
        // The key joins the group and the tab, for example group 12, tab 1 gives
        // "grouparticle121", so each tab of each group is cached separately.
        return CACHE_KEY_PREFIX + mCatalog + tabOffset;
    }

    @Override
    protected void setListData(List<Article> list) {
        super.setListData(list);
        // Only tab 1 uses the cursor, and an empty page keeps the previous mLastId.
        if (tabOffset == 1 && list.size() >= 1) {
            mLastId = list.get(list.size() - 1).getId();
        }
        // The id list is cleared on page 1 so that it matches the rows just reset by the base
        // class; later pages append to it.
        if (mCurrentPage == 1)
            ((ArticleAdapter) mAdapter).clearIds();
        ((ArticleAdapter) mAdapter).appendArticleIds(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int adjPosition = position - mListView.getRefreshableView().getHeaderViewsCount();
        // Subtracts the real header count and drops taps on headers or positions past the loaded
        // data.
        if (adjPosition < 0 || adjPosition >= mAdapter.getDataCount())
            return;
        Article article = mAdapter.getItemAt(adjPosition);
        if (article != null) {
            // Marks the article id as read in "readed_article_list.pref" before the adapter opens
            // it.
            setReadState(view, "readed_article_list.pref", article.getId() + "");
        }
        ((ArticleAdapter) mAdapter).openArticle(view.getContext(), adjPosition);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered when the view is created and unregistered in onPause2, so the pair is tied to
        // those two callbacks and not to onResume or onDestroy.
        InnerBroadcast.getInstance().register(articleReceiver);
    }

    @Override
    public void onPause2() {
        super.onPause2();
        InnerBroadcast.getInstance().unregister(articleReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // Cached-only images are set true only when online, not on Wi-Fi and save mode is on.
            // Offline or Wi-Fi sets them false, and so does save mode off.
            if (TDevice.hasInternet() && TDevice.getNetworkType() != ConnectivityManager.TYPE_WIFI) {
                ((ArticleAdapter) mAdapter).setCachedImagesOnly(AppContext.isSaveTransMode());
            } else {
                ((ArticleAdapter) mAdapter).setCachedImagesOnly(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
