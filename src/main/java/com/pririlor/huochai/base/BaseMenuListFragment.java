/*
 * Base of the title-bar list pages (a user's groups, hot groups, friends to invite...): a
 * pull-to-refresh list under the title bar (fragment_actionbar_list). The page names its request
 * in requestData (page, groupType, keyword, catalog and getPageSize tell what to ask for); the
 * reply reaches responseHandler, is parsed by parseStream, and its rows are shown by setListData.
 * The first page is cached under getCacheKey and shown first on open; reaching the end of the list
 * asks for the next page while hasMoreData says there is one. Pages that pick rows get a
 * select-all action (left) and a submit action (right).
 */
package com.pririlor.huochai.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.Entity;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.cache.CacheManager;
import com.pririlor.huochai.refreshlist.PullToRefreshBase;
import com.pririlor.huochai.refreshlist.PullToRefreshListView;
import com.pririlor.huochai.ui.empty.EmptyLayout;
import com.pririlor.huochai.util.TDevice;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Scroll events drive paging and pull-to-refresh drives reloads; the row-click handler does
 * nothing here, so pages override onItemClick for their own taps.
 */
public abstract class BaseMenuListFragment<T extends Entity> extends ActionBarFragment
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    public static final String BUNDLE_KEY_CATALOG = "BUNDLE_KEY_CATALOG";

    protected PullToRefreshListView mListView;
    protected EmptyLayout errorLayout;
    protected ListBaseAdapter<T> adapter;
    /**
     * Both from the BUNDLE_KEY_CATALOG argument: the kind of list asked for.
     */
    protected int catalog;
    /**
     * Set to the same value as catalog in onCreate.
     */
    protected int groupType;
    /**
     * Search text from the "keyword" argument; null lists without a search.
     */
    protected String keyword;
    /**
     * One-based number of the page last asked for; it goes back down by one when a later page
     * fails, so the retry asks for the same page again.
     */
    protected int page = 1;
    /**
     * True from the moment a request is sent until its reply is shown or fails; while true,
     * scrolling to the end does not ask for another page.
     */
    private boolean loading = false;
    /**
     * Raised by one for each loadPage call. Handlers and parse tasks remember the value they were
     * made with and drop their result when it no longer matches. For example, pulling to refresh
     * while page 3 is loading moves seq 3 to 4, so the late page-3 reply is ignored.
     */
    private int requestSeq;

    protected abstract ListBaseAdapter<T> createAdapter();

    protected abstract void requestData();

    protected abstract String getCacheKey();

    /**
     * With this default every reply parses to null and is treated as a failed load, so pages that
     * fetch data must override it.
     */
    protected ListEntity<T> parseStream(InputStream is) throws Exception {
        return null;
    }

    /**
     * With this default a cached object is never shown; CacheTask then goes straight on to the
     * network request.
     */
    protected ListEntity<T> parseCache(Serializable serializable) {
        return null;
    }

    protected int getPageSize() {
        return 20;
    }

    /**
     * Judges only the batch just received: with the default size, 20 rows means there may be more
     * and 13 means the end. A last page of exactly 20 costs one extra request, which returns no
     * rows and then marks the end.
     */
    protected boolean hasMoreData(List<T> list) {
        return list.size() >= getPageSize();
    }

    protected String getEmptyText() {
        return isMyGroupType() ? getString(R.string.my_group_nodata_str) : getString(R.string.error_view_no_data);
    }

    protected boolean isMyGroupType() {
        return false;
    }

    protected boolean isPullToRefreshEnabled() {
        return true;
    }

    /**
     * Whether the title bar is shown above the list.
     */
    protected boolean isHeaderEnabled() {
        return true;
    }

    /**
     * Whether the list itself marks tapped rows as checked, one (or several, with isMultiSelect).
     */
    protected boolean isCheckable() {
        return false;
    }

    protected boolean isMultiSelect() {
        return false;
    }

    protected boolean isSelectionEnabled() {
        return false;
    }

    protected boolean hasSubmitButton() {
        return false;
    }

    protected void toggleSelectAll() {
    }

    protected void submitInvite() {
    }

    @Override
    protected boolean showLeftAction() {
        return isSelectionEnabled();
    }

    @Override
    protected void onLeftActionClick() {
        toggleSelectAll();
    }

    @Override
    protected boolean showRightAction() {
        return hasSubmitButton();
    }

    @Override
    protected void onRightActionClick() {
        submitInvite();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_actionbar_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            catalog = args.getInt(BUNDLE_KEY_CATALOG, 0);
            // Copies catalog, so both fields hold the same argument.
            groupType = catalog;
            keyword = args.getString("keyword");
        }
    }

    /**
     * Runs before initViews, so the list is found before a page's initViews adds its headers.
     */
    @Override
    protected void initTitleBar(View view) {
        super.initTitleBar(view);
        mListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        errorLayout = (EmptyLayout) view.findViewById(R.id.refresh_error_layout);
    }

    public void initViews(View view) {
        // Hides the title view's parent container rather than the title view alone.
        if (!isHeaderEnabled() && titleView != null && titleView.getParent() instanceof View) {
            ((View) titleView.getParent()).setVisibility(View.GONE);
        }
        errorLayout.setNoDataContent(getEmptyText());
        errorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        mListView.setEnabled(isPullToRefreshEnabled());
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        if (isCheckable()) {
            mListView.getRefreshableView().setChoiceMode(isMultiSelect()
                    ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        }
        // The adapter survives when the fragment's view is rebuilt. A rebuilt view therefore
        // reattaches the rows it already has and hides the loading view instead of loading again.
        if (adapter == null) {
            adapter = createAdapter();
            mListView.setAdapter(adapter);
            errorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            // The cache is read off the main thread; its onPostExecute starts the first network
            // request.
            new CacheTask(getActivity(), getCacheKey()).execute();
        } else {
            mListView.setAdapter(adapter);
            errorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
    }

    public void loadData() {
        reloadData();
    }

    /**
     * Starts over from the first page with the loading view shown.
     */
    public void reloadData() {
        if (errorLayout != null) {
            errorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
        refreshData2();
    }

    /**
     * Asks for the first page again, keeping the rows shown until it arrives; also what the
     * list's pull-to-refresh calls.
     */
    @Override
    public void refreshData2() {
        page = 1;
        loadPage();
    }

    /**
     * Starts the list's pull-to-refresh, which reloads the first page.
     */
    public void performRefresh() {
        if (mListView != null) {
            mListView.setRefreshing();
        }
    }

    private void loadPage() {
        // The new handler is made before the connectivity check, so even an offline attempt
        // invalidates any reply still pending from an earlier request. requestData must use this
        // field for its request, since the field carries the new sequence number.
        responseHandler = newResponseHandler(++requestSeq, page);
        if (!TDevice.hasInternet()) {
            onLoadFailed();
            return;
        }
        loading = true;
        requestData();
    }

    public void setEmptyContent(String content) {
        if (errorLayout != null) {
            errorLayout.setNoDataContent(content);
        }
    }

    /**
     * Starts at sequence 0, which matches requestSeq until the first loadPage.
     */
    protected AsyncHttpResponseHandler responseHandler = newResponseHandler(0, 1);

    private AsyncHttpResponseHandler newResponseHandler(final int seq, final int forPage) {
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // isAdded is checked first because ParseTask's constructor calls getActivity and
                // its result later touches the views.
                if (isAdded() && seq == requestSeq) {
                    new ParseTask(responseBody, forPage, seq).execute();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isAdded() && seq == requestSeq) {
                    onLoadFailed();
                }
            }
        };
    }

    private void onLoadFailed() {
        // A failed first load with no rows on screen shows the full-page network error, which
        // reloads when tapped. Any other failure keeps the rows and shows an error footer. For
        // example, page 3 failing sets page back to 2, and the next scroll to the end asks for 3
        // again.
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
        // onRefreshComplete is called only when a pull-to-refresh is in progress, so plain page
        // loads leave the list's refresh state alone.
        if (mListView != null && mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    protected void setListData(List<T> list) {
        if (list == null) {
            list = new ArrayList<T>();
        }
        errorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // A first page replaces the rows; any later page appends to them.
        if (page == 1) {
            adapter.clearData();
        }
        adapter.addAllData(list);
        // Nothing to show at all: the empty view with getEmptyText replaces the list.
        if (adapter.getDataCount() == 0) {
            adapter.setFooterState(ListBaseAdapter.TYPE_LOADING);
            errorLayout.setErrorType(EmptyLayout.NODATA);
        } else if (hasMoreData(list)) {
            adapter.setFooterState(ListBaseAdapter.TYPE_LOADING_MORE);
        } else {
            adapter.setFooterState(ListBaseAdapter.TYPE_NO_MORE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll paging is skipped before any rows exist, since the first page comes from
        // reloadData or the cache task.
        if (adapter == null || loading || adapter.getDataCount() == 0) {
            return;
        }
        int footerState = adapter.getFooterState();
        // An error footer lets scrolling to the end retry the failed page, just as a load-more
        // footer asks for the next one.
        if (view.getLastVisiblePosition() >= view.getCount() - 1
                && (footerState == ListBaseAdapter.TYPE_LOADING_MORE || footerState == ListBaseAdapter.TYPE_ERROR)) {
            page++;
            adapter.showDefaultLoading();
            loadPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private class ParseTask extends AsyncTask<Void, Void, ListEntity<T>> {
        private final byte[] data;
        private final int forPage;
        private final int seq;
        private final Context context;

        ParseTask(byte[] data, int forPage, int seq) {
            this.data = data;
            this.forPage = forPage;
            this.seq = seq;
            // The application context is taken here, on the main thread, so the background cache
            // write does not depend on the activity.
            this.context = getActivity().getApplicationContext();
        }

        @Override
        protected ListEntity<T> doInBackground(Void... params) {
            try {
                ListEntity<T> entity = parseStream(new ByteArrayInputStream(data));
                // Only a first page is cached, replacing what was stored under the key, so the
                // cache always holds the start of the list.
                if (entity != null && forPage == 1) {
                    CacheManager.saveObject(context, entity, getCacheKey());
                }
                return entity;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ListEntity<T> entity) {
            // Checked again because a newer request may have started while this reply was being
            // parsed.
            if (!isAdded() || seq != requestSeq) {
                return;
            }
            if (entity == null) {
                onLoadFailed();
            } else {
                setListData(entity.getList());
                finishLoading();
            }
        }
    }

    /**
     * Shows the cached first page, if any, and then asks for a fresh one.
     */
    private class CacheTask extends AsyncTask<Void, Void, ListEntity<T>> {
        private final Context context;
        private final String key;

        CacheTask(Context context, String key) {
            this.context = context.getApplicationContext();
            this.key = key;
        }

        @Override
        protected ListEntity<T> doInBackground(Void... params) {
            Serializable data = CacheManager.readObject(context, key);
            // Nothing cached yet gives null, so no rows are shown before the network reply.
            return data == null ? null : parseCache(data);
        }

        @Override
        protected void onPostExecute(ListEntity<T> entity) {
            if (!isAdded()) {
                return;
            }
            if (entity != null) {
                // Cached rows are shown as page 1 so that they replace any rows already present.
                page = 1;
                setListData(entity.getList());
            }
            // The fresh request follows whether or not the cache held anything; it is skipped only
            // when the fragment is no longer added.
            refreshData2();
        }
    }
}
