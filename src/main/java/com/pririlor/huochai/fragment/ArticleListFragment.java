/*
 * The article page of the search screen: the host pushes each query into onQueryChanged, which
 * empties the list for an empty keyword or searches posts for the current page through
 * HuochaiApi.search with type "post". Replies are parsed as an ArticleList; tapping a row opens the
 * article and records the keyword in the GroupDatabase search history.
 */
package com.pririlor.huochai.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.ArticleAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.ArticleList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.db.GroupDatabase;
import com.pririlor.huochai.interf.QueryListener;
import com.pririlor.huochai.ui.empty.EmptyLayout;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

public class ArticleListFragment extends BaseRefreshListFragment<Article> implements QueryListener {

    private String keyword = "";
    private GroupDatabase database;
    /**
     * In-memory copy of the stored keywords. It lets onItemClick skip keywords already saved, so
     * each keyword is stored once.
     */
    private List<String> searchHistory;

    @Override
    protected ListBaseAdapter createAdapter() {
        return new ArticleAdapter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_pull_refresh_list;
    }

    @Override
    protected boolean isCacheEnabled() {
        return false;
    }

    @Override
    public void onQueryChanged(String query) {
        // Repeating the current query does nothing. A new one restarts at page 1, so setListData
        // clears the article ids.
        if (!keyword.equals(query)) {
            if (database == null) {
                database = new GroupDatabase(getActivity());
                searchHistory = database.getKeywords();
            }
            keyword = query;
            mCurrentPage = 1;
            // An emptied keyword clears the list and resets the footer without a request. If the
            // adapter is null, the code falls through to loadFromNetwork, which handles the empty
            // keyword itself.
            if (StringUtils.isEmpty(keyword) && mAdapter != null) {
                mAdapter.clearData();
                mAdapter.setFooterState(0);
            } else {
                loadFromNetwork();
            }
        }
    }

    @Override
    protected ListEntity parseStream(InputStream stream) throws Exception {
        ArticleList list;
        try {
            String response = StringUtils.streamToString(stream);
            TLog.logInfoWithTag("response", response);
            // A reply that fails to parse is logged and rethrown, so the base list handles it as a
            // failed load.
            list = new Gson().fromJson(response, ArticleList.class);
        } catch (Exception e) {
            TLog.logInfo(e.toString());
            throw e;
        }
        return list;
    }

    @Override
    protected ListEntity parseCache(Serializable serializable) {
        return (ArticleList) serializable;
    }

    @Override
    protected void loadFromNetwork() {
        if (TextUtils.isEmpty(keyword)) {
            // With no keyword, no request is sent; the error layout is hidden and the delayed
            // message is scheduled instead.
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            scheduleDelayedMessage();
        } else {
            HuochaiApi.search(keyword, "post", mCurrentPage, responseHandler);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the list's header views. With one header, position 1 is data index 0.
        // Taps on headers or past the data, such as the footer, are ignored.
        int i = position - mListView.getRefreshableView().getHeaderViewsCount();
        if (i < 0 || i >= mAdapter.getDataCount()) {
            return;
        }
        ((ArticleAdapter) mAdapter).openArticle(view.getContext(), i);
        // The database exists once any query change has run, so the history is written only after
        // a real search.
        if (database != null && !StringUtils.isEmpty(keyword) && !searchHistory.contains(keyword)) {
            searchHistory.add(keyword);
            database.insertKeyword(keyword);
        }
    }

    @Override
    protected void setListData(List<Article> list) {
        // openArticle pages through the adapter's id list, which a first page starts afresh.
        if (mCurrentPage == 1) {
            ((ArticleAdapter) mAdapter).clearIds();
        }
        // Ids are appended after the rows, in the same order, so page 2's ids follow page 1's and
        // openArticle can page through every loaded result.
        super.setListData(list);
        ((ArticleAdapter) mAdapter).appendArticleIds(list);
    }

    @Override
    protected String getEmptyContent() {
        return getString(R.string.search_nodata_str);
    }
}
