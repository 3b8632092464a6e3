/*
 * One tab of a page with a shared header (the group page's article tabs): a pull-to-refresh list
 * of articles whose first row is an empty placeholder as tall as the page's header, so the
 * header can lie over the list. Its scrolling is reported to the page's ScrollTabHolder, which
 * moves the header, and adjustScroll lines the list up with the header when the tab is shown.
 * Pages are loaded with loadFromNetwork (page, lastId, catalog and tabOffset tell which) and
 * arrive through responseHandler; the first page is cached under getCacheKeyPrefix and shown
 * from the cache when offline. Reaching the end of the list loads the next page.
 */
package com.pririlor.huochai.fragment.scrolltab;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.cache.CacheManager;
import com.pririlor.huochai.refreshlist.PullToRefreshBase;
import com.pririlor.huochai.refreshlist.PullToRefreshListView;
import com.pririlor.huochai.ui.empty.EmptyLayout;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.ThemeSwitchUtils;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class ScrollTabHolderFragment extends BaseFragment implements ScrollTabHolder,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    protected PullToRefreshListView mListView;
    protected EmptyLayout errorLayout;
    protected ListBaseAdapter<Article> adapter;
    protected ScrollTabHolder scrollTabHolder;
    /**
     * Position of this tab in the page; passed to the ScrollTabHolder with each scroll.
     */
    protected int tabOffset;
    /**
     * Id of the group whose articles the tab lists.
     */
    protected int catalog;
    protected int page = 1;
    /**
     * Id of the last article shown, for tabs that page by id.
     */
    protected int lastId = 0;
    private int placeholderHeight;
    private View placeholderView;
    private boolean loading = false;
    private boolean hasNextPage = false;

    protected abstract ListBaseAdapter createAdapter();

    protected abstract ListEntity parseStream(InputStream is) throws Exception;

    protected abstract ListEntity parseCache(Serializable serializable);

    protected abstract String getCacheKeyPrefix();

    protected abstract void loadFromNetwork();

    public void refreshData() {
        performRefresh();
    }

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        this.scrollTabHolder = scrollTabHolder;
    }

    public void setTabOffset(int tabOffset) {
        this.tabOffset = tabOffset;
    }

    public void setPlaceholderHeight(int height) {
        this.placeholderHeight = height;
    }

    /**
     * Tab position, header height and group id, set before the tab is shown.
     */
    public void setup(int tabOffset, int headerHeight, int catalog) {
        setTabOffset(tabOffset);
        setPlaceholderHeight(headerHeight);
        this.catalog = catalog;
    }

    /**
     * The page's header changed height (expanded, collapsed or removed): the placeholder follows.
     */
    public void setHeaderHeight(int height) {
        placeholderHeight = height;
        if (placeholderView != null) {
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) placeholderView.getLayoutParams();
            params.height = height;
            placeholderView.setLayoutParams(params);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        errorLayout = (EmptyLayout) view.findViewById(R.id.refresh_error_layout);
        ListView listView = mListView.getRefreshableView();
        placeholderView = new View(getActivity());
        placeholderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, placeholderHeight));
        listView.addHeaderView(placeholderView, null, false);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        errorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                errorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                loadData(true);
            }
        });
        if (adapter == null) {
            adapter = createAdapter();
            mListView.setAdapter(adapter);
            errorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            loadData(false);
        } else {
            mListView.setAdapter(adapter);
            errorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
    }

    /**
     * Loads the current page: from the cache when offline (or, for a first load, when page 1 is
     * cached), otherwise from the network.
     */
    protected void loadData(boolean refresh) {
        String key = getCacheKeyPrefix();
        boolean cached = CacheManager.isExistDataCache(getActivity(), key);
        loading = true;
        if (page == 1 && cached && (!refresh || !TDevice.hasInternet())) {
            new CacheTask(getActivity(), key).execute();
        } else if (!TDevice.hasInternet()) {
            onLoadFailed();
        } else {
            loadFromNetwork();
        }
    }

    public void performRefresh() {
        if (mListView != null) {
            mListView.setRefreshing();
        }
    }

    @Override
    public void refreshData2() {
        page = 1;
        lastId = 0;
        loadData(true);
    }

    protected AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            if (isAdded()) {
                new ParseTask(responseBody).execute();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            if (isAdded()) {
                onLoadFailed();
            }
        }
    };

    /**
     * A parsed or cached page arrived (null when it could not be read).
     */
    @SuppressWarnings("unchecked")
    private void onPageLoaded(ListEntity entity) {
        if (!isAdded()) {
            return;
        }
        if (entity == null) {
            onLoadFailed();
            return;
        }
        hasNextPage = !StringUtils.isEmpty(entity.getNext_page_url());
        List<Article> list = entity.getList() == null ? new ArrayList<Article>() : (List<Article>) entity.getList();
        setListData(list);
        finishLoading();
    }

    private void onLoadFailed() {
        if (page == 1 && adapter.getDataCount() == 0) {
            errorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {
            if (page > 1) {
                page--;
            }
            adapter.setFooterState(ListBaseAdapter.TYPE_ERROR);
            adapter.notifyDataSetChanged();
        }
        finishLoading();
    }

    private void finishLoading() {
        loading = false;
        if (mListView != null && mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    protected void setListData(List<Article> list) {
        errorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        if (page == 1) {
            adapter.clearData();
        }
        adapter.addAllData(list);
        if (adapter.getDataCount() == 0) {
            adapter.setFooterState(ListBaseAdapter.TYPE_LOADING);
        } else if (hasNextPage && list.size() > 0) {
            adapter.setFooterState(ListBaseAdapter.TYPE_LOADING_MORE);
        } else {
            adapter.setFooterState(ListBaseAdapter.TYPE_NO_MORE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (adapter == null || loading || adapter.getDataCount() == 0) {
            return;
        }
        int footerState = adapter.getFooterState();
        if (view.getLastVisiblePosition() >= view.getCount() - 1
                && (footerState == ListBaseAdapter.TYPE_LOADING_MORE || footerState == ListBaseAdapter.TYPE_ERROR)) {
            page++;
            adapter.showDefaultLoading();
            loadData(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollTabHolder != null) {
            scrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, tabOffset);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
        // The tab itself does not follow other tabs' scrolling.
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        if (mListView == null) {
            return;
        }
        ListView listView = mListView.getRefreshableView();
        // A list already past the placeholder keeps its position when the header is fully shown.
        if (scrollHeight == 0 && listView.getFirstVisiblePosition() >= 1) {
            return;
        }
        listView.setSelectionFromTop(1, scrollHeight);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Marks an article as read under the given preference and greys the row's title.
     */
    protected void setReadState(View view, String prefKey, String articleId) {
        AppContext.putSharedPreference(prefKey, articleId, "true");
        TextView title = (TextView) view.findViewById(R.id.cell_title);
        if (title != null) {
            title.setTextColor(AppContext.getInstance().getResources().getColor(ThemeSwitchUtils.getTitleReadColor()));
        }
    }

    @Override
    public void onDestroyView() {
        onPause2();
        super.onDestroyView();
    }

    /**
     * Runs when the tab's view goes away; tabs release what they registered with their view.
     */
    public void onPause2() {
    }

    private class ParseTask extends AsyncTask<Void, Void, ListEntity> {
        private final byte[] data;

        ParseTask(byte[] data) {
            this.data = data;
        }

        @Override
        protected ListEntity doInBackground(Void... params) {
            try {
                ListEntity entity = parseStream(new ByteArrayInputStream(data));
                if (entity != null && page == 1) {
                    CacheManager.saveObject(AppContext.getInstance(), entity, getCacheKeyPrefix());
                }
                return entity;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ListEntity entity) {
            onPageLoaded(entity);
        }
    }

    private class CacheTask extends AsyncTask<Void, Void, ListEntity> {
        private final Context context;
        private final String key;

        CacheTask(Context context, String key) {
            this.context = context.getApplicationContext();
            this.key = key;
        }

        @Override
        protected ListEntity doInBackground(Void... params) {
            Serializable data = CacheManager.readObject(context, key);
            return data == null ? null : parseCache(data);
        }

        @Override
        protected void onPostExecute(ListEntity entity) {
            onPageLoaded(entity);
        }
    }
}
