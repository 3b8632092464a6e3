/*
 * Runs a paged pull-to-refresh list. Every load goes through loadData, which either reads a cached
 * page on a background task, reports an error at once when offline, or starts the network request
 * in loadFromNetwork. The response bytes go to responseHandler, are parsed off the main thread by
 * ParserTask, saved to cache and then applied in setListData. mCurrentPage, mState, mHasNextPage
 * and mLastId are shared by the scroll, refresh, cache and parse paths. mState is 1 while
 * refreshing, 2 while loading more and 0 when idle, and it returns to 0 only through the delayed
 * handler message after data is applied. The default hooks return null or do nothing, so a
 * subclass must override them for any rows to appear.
 */
package com.pririlor.huochai.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.Entity;
import com.pririlor.huochai.bean.ItemList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.cache.CacheManager;
import com.pririlor.huochai.refreshlist.PullToRefreshBase;
import com.pririlor.huochai.refreshlist.PullToRefreshListView;
import com.pririlor.huochai.ui.empty.EmptyLayout;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.ThemeSwitchUtils;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshListFragment<T extends Entity> extends BaseFragment
    implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Bound by ButterKnife in onViewCreated through the ViewInjector and nulled again by its
     * reset.
     */
    @InjectView(R.id.pull_refresh_list)  protected PullToRefreshListView mListView;
    @InjectView(R.id.refresh_error_layout) protected EmptyLayout mErrorLayout;
    @InjectView(R.id.ll_ptrlv_list) protected LinearLayout llPtrlvList;

    /**
     * Kept across view recreation: initViews reattaches an existing adapter instead of creating
     * one and reloading.
     */
    protected ListBaseAdapter<T> mAdapter;

    /**
     * Page 1 means a fresh list: setListData clears the adapter and getCacheKey uses it, and pages
     * above 10 share page 1's cache key.
     */
    protected int mCurrentPage = 1;
    /**
     * Set from a cached ItemList's start id, or from the last row's id when loading more while it
     * is still 0.
     */
    protected int mLastId = 0;
    /**
     * Overwritten from the arguments in onCreate(), becoming 0 when the key is absent, so 1 survives only
     * when there are no arguments.
     */
    protected int mCatalog = 1;

    /**
     * Saved from mErrorLayout in onDestroyView() and pushed back in initViews, so an error or empty screen
     * survives view recreation.
     */
    protected int mErrorState = -1;  //错误状态

    public static final String BUNDLE_KEY_CATALOG = "BUNDLE_KEY_CATALOG";

    //刷新间隔
    private long mRefreshInterval = 1800;

    /**
     * True when the last parsed or cached page carried a next_page_url; read by hasMoreData.
     */
    protected boolean mHasNextPage = false;

    protected abstract ListBaseAdapter<T> createAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pull_refresh_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        initViews(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing key gives 0, not the field's default of 1.
            mCatalog = bundle.getInt(BUNDLE_KEY_CATALOG, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only on page 1, so a resume while the user has paged deeper does not throw those pages
        // away.
        if (this.shouldRefreshOnResume() && mCurrentPage == 1) {
            refreshData2();
        }
    }

    public void scrollToTop() {
        String key = getCacheKey();
        // Last refresh time is recorded only in responseHandler.onSuccess for page 1, so this is
        // the time since the last successful first-page fetch.
        long lastUpdateTime = StringUtils.getSecondsBetween(AppContext.getRefreshTime(key), StringUtils.getCurrentTimeStr());
        TLog.logInfo("diff" + lastUpdateTime);
        TLog.logInfo("auto" + this.getRefreshInterval());

        if (mCurrentPage == 1 && (lastUpdateTime >= getRefreshInterval())) {
            // performRefresh only puts the list into its refreshing state; no data is loaded here
            // directly.
            performRefresh();
        }
    }

    private boolean shouldRefreshOnResume() {
        String key = getCacheKey();
        long lastUpdateTime = StringUtils.getSecondsBetween(AppContext.getRefreshTime(key), StringUtils.getCurrentTimeStr());
        // With the defaults the cache must be 43200 units old to trigger on resume, versus 1800
        // units for scrollToTop.
        return this.isCacheExpirable() && (lastUpdateTime >= this.getCacheExpiryTime());
    }

    protected long getCacheExpiryTime() {
        return 43200L;
    }
    protected long getRefreshInterval() {
        return mRefreshInterval;
    }

    public void setRefreshInterval(long refreshInterval) {
        this.mRefreshInterval = refreshInterval;
    }

    @Override
    public void initViews(View view) {
        mErrorLayout.setNoDataContent(getEmptyContent());
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view restarts from page 1 with fromSilent true, so the cache
                // is skipped unless there is no internet.
                mCurrentPage = 1;
                mState = 1; // 刷新中
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING); // 加载中
                loadData(true);
            }
        });

        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);

        // A non-null adapter means the view was recreated; the existing rows are shown without a
        // reload.
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT); // 隐藏
        } else {
            mAdapter = createAdapter();
            mListView.setAdapter(mAdapter);
            if (this.isCacheEnabled()) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mState = 0; // 空闲
                // fromSilent false on first creation lets shouldUseCache serve a cached page 1
                // before any network request.
                loadData(false);
            } else {
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }
        }
        if (mErrorState != -1) {
            mErrorLayout.setErrorType(mErrorState);
        }
    }

    protected String getEmptyContent() {
        return "";
    }

    @Override
    public void refreshData2() {
        // Ignored while a refresh or a load-more is running.
        if (mState == 1 || mState == 2) {
            return;
        }
        // The full-screen loading view only appears when there are no rows; otherwise the current
        // rows stay visible.
        if(mAdapter.getCount() == 0){
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
        mState = 1;
        mCurrentPage = 1;
        loadData(true);
    }

    public void performRefresh() {
        // stopRefresh calls setRefreshing, which shows the refresh header.
        stopRefresh();
    }

    protected boolean isCacheEnabled() {
        return true;
    }

    /** True once the adapter holds at least one row. */
    protected boolean isDataLoaded() {
        return mAdapter != null && mAdapter.getDataCount() > 0;
    }

    private void stopRefresh() {
        if (mListView != null) {
            mListView.setRefreshing();
        }
    }

    private void stopLoadingMore(){
        // Completes the header only if it is showing, so calling this when idle does nothing.
        if (mListView != null && mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    protected void loadData(boolean fromSilent) {
        String key = getCacheKey();
        // Order matters: cache first, then the offline error, then the network. For example, a
        // load-more online uses fromSilent true and always reaches loadFromNetwork.
        if(shouldUseCache(fromSilent)) {
            onQueryChanged(key);
        }else if(!TDevice.hasInternet()){
            handleLoadError(null);
            scheduleDelayedMessage();
        }else {
            if (this.mState != 2) {
                this.mState = 1;
            }
            loadFromNetwork();
        }
    }



    private String getCacheKey(){
        // For example, prefix "news" gives "news_3" on page 3 and "news_1" on page 12. A null or
        // empty prefix gives a null key, which turns off caching in shouldUseCache.
        String key;
        if(StringUtils.isEmpty(this.getCacheKeyPrefix())) {
            key = null;
        }else {
            if(mCurrentPage > 10) {
                key = new StringBuilder(this.getCacheKeyPrefix()).append("_").append(1).toString();
            }else {
                key = new StringBuilder(this.getCacheKeyPrefix()).append("_").append(mCurrentPage).toString();
            }
        }
        return key;
    }

    public void clearCache(){
        CacheManager.deleteCache(getActivity(), this.getCacheKey());
    }

    protected String getCacheKeyPrefix() {
        return null;
    }

    protected void loadFromNetwork() {
    }

    protected boolean shouldUseCache(boolean fromSilent){
        // Rules: no key means no cache, and offline always tries the cache. A non-silent page 1
        // uses any existing cache. A non-silent later page uses it only if it exists and is not
        // marked failed. Silent loads never use the cache while online.
        String key = getCacheKey();
        if (!StringUtils.isEmpty(key)){
            if(!TDevice.hasInternet()){
                return true;
            }
            TLog.logInfoWithTag("readcache", key + " " + fromSilent + " " + mCurrentPage);
            if(CacheManager.isExistDataCache(getActivity(), key) && !fromSilent && mCurrentPage == 1){
                return true;
            }else if(CacheManager.isExistDataCache(getActivity(), key) && !CacheManager.isCacheDataFailure(getActivity(), key)
                    && mCurrentPage != 1 && !fromSilent ){
                return true;
            }
            return false;
        }
        return false;

    }

    /**
     * At most one cache read is pending; it is replaced in onQueryChanged and cancelled in onDestroy().
     */
    private AsyncTask<String, Void, ListEntity<T>> cacheTask;

    //取得本地Cache
    private void onQueryChanged(final String cacheKey) {
            // The previous read is cancelled so an older result cannot land after a newer one.
            cancelCacheTask();
            cacheTask = new CacheTask(getActivity()).execute(cacheKey);
    }

    private void cancelCacheTask() {
        if (cacheTask != null) {
            cacheTask.cancel(true);
            cacheTask = null;
        }
    }

    private class CacheTask extends AsyncTask<String, Void, ListEntity<T>> {
        /**
         * Holds the context weakly so a pending read does not keep it alive.
         */
        private final WeakReference<Context> mContext;

        private CacheTask(Context context) {
            mContext = new WeakReference<>(context);
        }

        @Override
        protected ListEntity<T> doInBackground(String... params) {
            Serializable seri = CacheManager.readObject(mContext.get(), params[0]);
            if (seri == null) {
                return null;
            } else {
                return parseCache(seri);
            }
        }

        @Override
        protected void onPostExecute(ListEntity<T> list) {
            super.onPostExecute(list);
            // A missing or unparsable cache entry is reported through handleLoadError; either way
            // the delayed message below returns mState to idle.
            if (list != null && list.getList() != null) {
                if(StringUtils.isEmpty(list.getNext_page_url())){
                    mHasNextPage = false;
                }else {
                    mHasNextPage = true;
                }
                if(list instanceof ItemList) {
                    mLastId = ((ItemList)list).getStart_id();
                }
                setListData(list.getList());
            } else {
                handleLoadError(null);
            }

            scheduleDelayedMessage();
        }
    }

    /**
     * Default null makes every cache read end in handleLoadError until a subclass overrides it.
     */
    protected ListEntity<T> parseCache(Serializable seri) {
        return null;
    }

    protected void setListData(List<T> list) {
        if (list == null) {
            list = new ArrayList<>();
        }

        // Hides the error or loading view before rows are added.
        if (mErrorLayout != null)
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        if (mCurrentPage == 1) {
            mAdapter.clearData();// 如果是第一页，则清除列表
        }

        if (this.shouldRemoveDuplicates()) {
            // Removes in place and steps i back so the element shifted into slot i is not skipped;
            // the caller's list is changed.
            for (int i = 0; i < list.size(); i++) {
                if (this.containsEntity(mAdapter.getDataListOrCreate(), list.get(i))) {
                    list.remove(i);
                    i--;
                }
            }
        }

        // 底部状态: 0 空, 1 加载更多, 2 没有更多
        int state;
        // Footer state example: no new items and an empty adapter gives 0; 5 new items with no
        // next page gives 2; 5 new items with a next page gives 1.
        if (list.size() + mAdapter.getCount() == 0) {
            state = 0;
        } else if (!this.hasMoreData(list)) {
            state = 2;
            mAdapter.notifyDataSetChanged();
        } else {
            state = 1;
        }
        mAdapter.setFooterState(state);
        mAdapter.addAllData(list);

        // 判断等于是因为最后有一项是listview的状态
        if (mAdapter.getCount() == 0+1) {
            // Either switch to the full-screen empty view or keep the list and clear the footer.
            if (this.shouldShowEmptyView()) {
                mErrorLayout.setErrorType(EmptyLayout.NODATA); // 无数据
            } else {
                mAdapter.setFooterState(0);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    protected boolean hasMoreData(List<T> list) {
        // An empty page always ends paging, whatever mHasNextPage says.
        if (list.size() == 0) {
            return false;
        }
        return this.mHasNextPage;
    }

    protected int getPageSize() {
        return 30;
    }

    protected boolean shouldShowEmptyView() {
        return true;
    }

    protected boolean containsEntity(List<? extends Entity> dataList, Entity entity) {
        // Matches by getId with ==, scanning every row for each new item; a null entity never
        // matches.
        int pageSize = dataList.size();
        if (entity != null) {
            for (int i = 0; i < pageSize; i++) {
                if (entity.getId() == dataList.get(i).getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean shouldRemoveDuplicates(){
        return true;
    }

    protected void handleLoadError(String msg) {
        // The full-screen error appears only on page 1 with no cache to fall back on. Otherwise
        // the rows stay and footer state 5 is set, which onScrollStateChanged treats as retryable.
        if (mCurrentPage == 1
                && !CacheManager.isExistDataCache(getActivity(), getCacheKey())) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR); // 网络错误
        } else {
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mAdapter.setFooterState(5); // 底部网络错误
            mAdapter.notifyDataSetChanged();
        }
    }

    protected void scheduleDelayedMessage(){
        // After 500 ms the handler completes the refresh header and sets mState to 0; until then
        // scroll-driven loading is blocked.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * The message's what value is ignored, so every message sent here does the same reset.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoadingMore();
            mState = 0;
        }

    };

    /**
     * At most one parse runs; a newer response cancels the older one in parseBytes.
     */
    private BaseRefreshListFragment<T>.ParserTask parserTask;

    /**
     * Runs parseStream on a worker thread and sets mHasNextPage there. For pages up to 10 the parsed
     * entity is saved under the cache key current at parse time, and the rows are applied on the main thread.
     */
    class ParserTask extends AsyncTask<Void, Void, String> {

        private final byte[] bytes;
        private List<T> parsedList;
        private boolean hasError;

        public ParserTask(byte[] data) {
            this.bytes = data;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                ListEntity<T> data = parseStream(new ByteArrayInputStream(bytes));
                if (data != null) {
                    if (StringUtils.isEmpty(data.getNext_page_url())) {
                        mHasNextPage = false;
                    } else {
                        mHasNextPage = true;
                    }
                    parsedList = data.getList() == null ? null : new ArrayList<>(data.getList());
                    //Cache
                    if (mCurrentPage <= 10) {
                        new SaveCacheTask(getActivity(), data, getCacheKey()).execute();
                    }
                }
            } catch (Exception e) {
                TLog.logInfoWithTag("exception", e.toString());
                e.printStackTrace();
                this.hasError = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A parse failure falls back to the cached copy; the scheduling is skipped here
            // because CacheTask.onPostExecute schedules it.
            if (hasError) {
                TLog.logInfo("parseError");
                onQueryChanged(getCacheKey());
                return;
            }else {
                // If parseStream returned null, parsedList stays null and setListData treats it as
                // an empty page.
                setListData(parsedList);
            }
            scheduleDelayedMessage();
        }
    }

    /**
     * Default null yields an empty page, not an error.
     */
    protected ListEntity<T> parseStream(InputStream is) throws Exception {
        return null;
    }

    private void parseBytes(byte[] responseBody){
        cancelParserTask();
        parserTask = new BaseRefreshListFragment<T>.ParserTask(responseBody);
        parserTask.execute();
    }

    private void cancelParserTask() {
        if (parserTask != null) {
            parserTask.cancel(true);
            parserTask = null;
        }
    }

    protected boolean isCacheExpirable(){
        return true;
    }

    /**
     * onSuccess records the refresh time for page 1 before parsing, so even a failed parse counts
     * as a refresh. Bytes are parsed only when isAdded() is true and are otherwise dropped.
     */
    protected AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
            if(mCurrentPage == 1 && isCacheExpirable()) {
                AppContext.setRefreshTime(getCacheKey(), StringUtils.getCurrentTimeStr());
            }
            if (isAdded()) {
                if (mState == 1) {
                    // onBeforeParse runs only for a refresh (mState 1), not for a load-more.
                    onBeforeParse();
                }
                parseBytes(arg2);
            } else {
                TLog.logInfo("noadded");
            }
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            if (isAdded()) {
                // A network failure falls back to the cache read, which reports its own error if
                // nothing is cached; the toast always shows.
                onQueryChanged(getCacheKey());
            }
            AppContext.showToast(R.string.network_slow);
        }
    };

    protected void onBeforeParse(){}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // No load-more while empty, refreshing or already loading more.
        if (mAdapter == null || mAdapter.getCount() == 0||mState == 2
                || mState == 1) {
            return;
        }

        boolean scrollEnd = false;
        try {
            // The bottom counts as reached when the footer is at or just before the last visible
            // position; any exception counts as not at the end.
            if (view.getPositionForView(mAdapter.getFooterView()) >= view
                    .getLastVisiblePosition() - 1)
                scrollEnd = true;
        } catch (Exception e) {
            scrollEnd = false;
        }

        if (mState == 0 && scrollEnd) {
            if(mCurrentPage == 1){
                // While the display count is below 3, reaching the bottom of page 1 calls
                // showLoadingDelay(8000) and sets the count to 3, so this happens once until the
                // count is lowered.
                if(AppContext.getInstance().getReadArticleCount() < 3){
                    showLoadingDelay(8000);
                    AppContext.getInstance().setReadArticleCount(3);
                }
            }

            // Footer 1 (more) or 5 (error, retry) allows the next page; 0 and 2 do not.
            if ((mAdapter.getFooterState() == 1)
                    || mAdapter.getFooterState() == 5) {
                mCurrentPage++;
                if (mLastId == 0) {
                    mLastId = this.mAdapter.getDataListOrCreate().get(this.mAdapter.getDataListOrCreate().size() - 1).getId();
                }
                // Set before loadData so further scroll events return early at the guard above.
                mState = 2; // 加载更多中
                loadData(true);
                mAdapter.showDefaultLoading();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    protected void setReadState(View viewArticleRead, String readArticlePrefKey, String newsId) {
        // Stores "true" under newsId in the given preference key, then recolors the row's title if
        // the row has one.
        AppContext.putSharedPreference(readArticlePrefKey, newsId, "true");
        TextView author = (TextView) viewArticleRead
                .findViewById(R.id.cell_title);
        if (author != null) {
            author.setTextColor(AppContext.getInstance().getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
        }
    }

    protected void setEmptyContent(String emptyContent) {
        if(mErrorLayout != null) {
            mErrorLayout.setNoDataContent(emptyContent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public void onDestroyView() {
        // Saved before super.onDestroyView() so initViews can restore the error layout's state.
        mErrorState = mErrorLayout.getErrorState();
        super.onDestroyView();
    }

    private class SaveCacheTask extends AsyncTask<Void, Void, Void> {
        private final WeakReference<Context> mContext;
        private final Serializable seri;
        private final String key;

        private SaveCacheTask(Context context, Serializable seri, String key) {
            mContext = new WeakReference<>(context);
            this.seri = seri;
            this.key = key;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Skips the save if the context has already been collected.
            if (mContext.get() != null) {
                CacheManager.saveObject(mContext.get(), seri, key);
            }
            return null;
        }
    }

    @Override
    public void onDestroy() {
        // Pending reads and parses are cancelled first so their callbacks do not touch this
        // fragment's views.
        cancelCacheTask();
        cancelParserTask();
        super.onDestroy();
    }

    public void incrementDisplayCount() {
        int displayCount = AppContext.getInstance().getReadArticleCount();
        // Counts up to a cap of 20, then stops.
        if(displayCount < 20) {
            displayCount++;
            AppContext.getInstance().setReadArticleCount(displayCount);
        }
    }


    /**
     * Empty by default; the scroll handler calls it with 8000.
     */
    public void showLoadingDelay(int delayMillis){

    }

}
