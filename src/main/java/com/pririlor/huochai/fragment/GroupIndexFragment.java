/*
 * Shows a user's group screen: pending group applications, the groups the user has joined and
 * recommended groups, each in its own grid inside a pull-to-refresh scroll view. A GroupIndex is
 * either read from a local cache under "group_index" or fetched from the server and parsed from
 * JSON on a background task, which also writes it back to the cache. bindCellGroups then pushes it
 * into the adapters. The inherited mState field acts as a busy flag: it is set to 1 when a load
 * starts and reset to 0 in onLoadFinished. EventBus login and group events either set a reload
 * flag that onResume acts on or delete the cache.
 */
package com.pririlor.huochai.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.GroupGridAdapter;
import com.pririlor.huochai.adapter.GroupInApplicationAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.GroupInApplication;
import com.pririlor.huochai.bean.GroupIndex;
import com.pririlor.huochai.cache.CacheManager;
import com.pririlor.huochai.event.GroupEvent;
import com.pririlor.huochai.event.LoginEvent;
import com.pririlor.huochai.interf.OnTabReselectListener;
import com.pririlor.huochai.refreshlist.PullToRefreshBase;
import com.pririlor.huochai.refreshlist.PullToRefreshScrollView;
import com.pririlor.huochai.ui.empty.EmptyLayout;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.GridViewInScroll;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 圈子 Fragment
 * 支持下拉刷新
 */
public class GroupIndexFragment extends BaseFragment implements OnTabReselectListener, PullToRefreshBase.OnRefreshListener<ScrollView> {
    public final static String KEY_CATALOG = "BUNDLE_KEY_CATALOG";


    @InjectView(R.id.ptrsv_index_group)
    PullToRefreshScrollView ptrScrollView;
    @InjectView(R.id.rl_fragment_index_group)
    RelativeLayout rlFragmentIndexGroup;
    @InjectView(R.id.cell_search_frame)
    LinearLayout searchFrame;
    @InjectView(R.id.tv_search_cell_header)
    TextView tvSearchCellHeader;

    @InjectView(R.id.tv_my_cell_group)
    TextView tvMyCellGroup;
    @InjectView(R.id.gv_join_index_group)
    GridViewInScroll gvJoinIndexGroup;
    @InjectView(R.id.tv_cell_group_more)
    TextView tvCellGroupMore;
    @InjectView(R.id.gv_more_index_group)
    GridViewInScroll gvMoreIndexGroup;
    @InjectView(R.id.bt_cell_group_create)
    Button btCellGroupCreate;
    @InjectView(R.id.bt_cell_group_more)
    Button btCellGroupMore;
    @InjectView(R.id.ll_application_cell_group)
    LinearLayout llApplicationCellGroup;
    @InjectView(R.id.tv_application_cell_group)
    TextView tvApplicationCellGroup;
    @InjectView(R.id.gv_application_cell_group)
    GridViewInScroll gvApplicationCellGroup;

    /**
     * Taken from AppManager's current activity in initViews rather than from getActivity(). The
     * adapters and click handlers use it.
     */
    Context context;


    /**
     * Stays 0 until initViews reads it from the arguments. It is sent to the server in
     * loadFromNetwork and passed along when the recommended groups screen is opened.
     */
    int uid = 0;  // 当前的用户id

    private static final String CACHE_KEY = "group_index";


    /**
     * The adapters are created on the first successful bind and reused after that, so a rebind
     * only replaces their data.
     */
    private GroupInApplicationAdapter groupInApplicationAdapter;
    private GroupGridAdapter joinGroupAdapter;
    private GroupGridAdapter moreGroupAdapter;

    /**
     * Holds the last loaded data and outlives view recreation, so initViews rebinds it instead of
     * loading again. The join grid's tag listener edits it in place before saving it again.
     */
    GroupIndex groupIndex;
    @InjectView(R.id.el_index_group)
    EmptyLayout mErrorLayout;

    // accessors for classes declared outside this file
    static void access$3300(GroupIndexFragment fragment, String cacheKey) {
        fragment.loadFromCache(cacheKey);
    }

    static void access$3600(GroupIndexFragment fragment, byte[] data) {
        fragment.parseData(data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index_group;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be injected before initViews, because it reads them straight away.
        ButterKnife.inject(this, view);
        initViews(view);
    }

    /**
     * Reads uid, themes the headers, wires the click handlers, then either starts a load or
     * rebinds data kept from an earlier view. It expects an arguments Bundle; when "uid" is
     * absent, the id from AppContext is used.
     */
    @Override
    public void initViews(View view) {

        context = AppManager.getInstance().getCurrentActivity();
        Bundle args = getArguments();
        uid = args.getInt("uid", AppContext.getInstance().getUserId());
        applyTheme();

        searchFrame.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.c(GroupIndexFragment.this.getActivity(), "search_mygroup");
                UIHelper.openSearch(v.getContext(), 1);
            }
        });
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the busy flag itself and forces a fresh load, going around refreshData2's
                // busy check. With internet available, the retry therefore always goes to the
                // network.
                mState = 1;
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                loadData(true);
            }
        });
        ptrScrollView.setOnRefreshListener(this);
        tvCellGroupMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.c(context, "more_mygroup");
                UIHelper.openRecommendGroups(context, uid, true);
            }
        });
        btCellGroupCreate.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.openGroupCreate(context);
            }
        });
        btCellGroupMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.c(context, "more_mygroup");
                UIHelper.openRecommendGroups(context, uid, true);
            }
        });
        // groupIndex is null on first creation. Because loadData(false) is not forced, a present
        // and valid cached copy can satisfy it.
        if (groupIndex == null) {
            loadData(false);
        } else {
            bindCellGroups();

        }

    }



    /**
     * Does nothing once the fragment is detached. A null groupIndex shows the no-data state.
     * Otherwise each of the three sections is filled from its own list, and the error layout is
     * hidden at the end.
     */
    private void bindCellGroups() {
        if (!isAdded()) return;


        if (groupIndex == null) {
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        } else {//格式化数据并显示

            if (groupInApplicationAdapter == null) {
                groupInApplicationAdapter = new GroupInApplicationAdapter(context);
            }

            if (joinGroupAdapter == null) {
                joinGroupAdapter = new GroupGridAdapter(context);
            }
            if (moreGroupAdapter == null) {
                moreGroupAdapter = new GroupGridAdapter(context);
            }

            List<GroupInApplication> groupApplications = groupIndex.getGroup_applications();
            // The applications section, header and grid together, is shown only for a non-empty
            // list; a null or empty list hides it.
            if (groupApplications != null && groupApplications.size() != 0) {


                groupInApplicationAdapter.setData((ArrayList) groupApplications);
                gvApplicationCellGroup.setAdapter(groupInApplicationAdapter);
                gvApplicationCellGroup.setFocusable(false);
                llApplicationCellGroup.setVisibility(View.VISIBLE);

            } else {
                llApplicationCellGroup.setVisibility(View.GONE);
            }


            List<Group> joinList = groupIndex.getGroup_list();
            // A null joined list leaves this section as it was, while an empty list hides both the
            // header and the grid.
            if (joinList != null) {

                if (joinList.size() == 0) {
                    tvMyCellGroup.setVisibility(View.GONE);
                    gvJoinIndexGroup.setVisibility(View.GONE);
                } else {
                    tvMyCellGroup.setVisibility(View.VISIBLE);
                    gvJoinIndexGroup.setVisibility(View.VISIBLE);
                    joinGroupAdapter.setData((ArrayList) joinList);
                    // A tag change on a group clears that group's unread-essential flag in
                    // groupIndex and saves the whole index again under the cache key. A later
                    // cache read therefore shows the flag cleared.
                    joinGroupAdapter.setTagChangeListener(new GroupGridAdapter.GroupTagChangeListener() {
                        @Override
                        public void onTagChanged(int position) {
                            if (groupIndex.getGroup_list().get(position) != null) {
                                groupIndex.getGroup_list().get(position).setHas_unread_essential(false);
                                // The save is posted so it starts after the current callback
                                // returns. SaveCacheTask holds the activity only weakly and skips
                                // the write if it has been collected.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        new SaveCacheTask(GroupIndexFragment.this.getActivity(), groupIndex, getCacheKey()).execute();
                                    }
                                });

                            }

                        }
                    });
                    gvJoinIndexGroup.setAdapter(joinGroupAdapter);
                    gvJoinIndexGroup.setFocusable(false);

                    // Keeps the app-wide group count in step with the number of joined groups,
                    // writing only when the two differ. For example, a stored 3 with 5 groups
                    // loaded becomes 5.
                    if (AppContext.getInstance().getGroupNum() != joinList.size()) {
                        AppContext.getInstance().setGroupNum(joinList.size());
                    }

                }


            }


            List<Group> recommendList = groupIndex.getMore_groups();
            // Recommended groups are bound only for a non-empty list; otherwise the grid keeps
            // whatever adapter it already had.
            if (recommendList != null && recommendList.size() != 0) {
                moreGroupAdapter.setData((ArrayList) recommendList);
                moreGroupAdapter.setTagChangeListener(new MoreGroupsTagChangeListener(this));
                gvMoreIndexGroup.setAdapter(moreGroupAdapter);
                gvMoreIndexGroup.setFocusable(false);
            }

            if (mErrorLayout.getErrorState() != EmptyLayout.HIDE_LAYOUT) {
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }

        }

    }


    /**
     * Colours come from ThemeSwitchUtils resource ids and are applied to freshly created views on
     * each initViews. The three section headers share one header colour.
     */
    private void applyTheme() {
        rlFragmentIndexGroup.setBackgroundResource(ThemeSwitchUtils.getWindowBgColorRes());
        searchFrame.setBackgroundResource(ThemeSwitchUtils.getBgColorRes());
        tvSearchCellHeader.setTextColor(getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
        tvApplicationCellGroup.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
        tvMyCellGroup.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
        tvCellGroupMore.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));

    }


    @Override
    public void onResume() {
        super.onResume();


        // A reload requested by an event is consumed here; otherwise, data older than
        // getCacheValidity is refreshed. Both paths go through refreshData2, so nothing starts
        // while a load is already running.
        if (needReload) {
            needReload = false;
            refreshData2();
        } else if (needsRefresh()) {
            refreshData2();

        }


    }


    private boolean needsRefresh() {
        // Compares the seconds since the last recorded refresh for this key with the validity
        // window. For example, 13 hours is 46800 seconds, which is at least 43200, so a refresh is
        // due.
        return StringUtils.secondsBetween(AppContext.getLastRefreshTime(getCacheKey()), StringUtils.getCurrentTime()) >= getCacheValidity();
    }

    final String getCacheKey() {
        // Returns null when the prefix is empty, and otherwise a copy of it ("group_index" here).
        // A subclass changes the key by overriding getCacheKeyPrefix.
        return StringUtils.isEmpty(getCacheKeyPrefix()) ? null : new StringBuilder(getCacheKeyPrefix()).toString();
    }

    protected String getCacheKeyPrefix() {
        return CACHE_KEY;
    }

    protected long getCacheValidity() {
        // Twelve hours in seconds: 12 × 60 × 60 = 43200.
        return 12 * 60 * 60;
    }

    @Override
    public void refreshData2() {

        // While mState is 1, a second request is dropped until onLoadFinished sets it back to 0.
        // The load is forced, so the cache is used only when the device has no internet.
        if (mState != 1) {
            mState = 1;//全局置为1，待完成后置为0
            loadData(true);

        }
    }


    /**
     * Picks between reading the cache and calling the server, using the rule in
     * shouldLoadFromCache.
     */
    protected void loadData(boolean forceRefresh) {


        final String key = getCacheKey();
        if (shouldLoadFromCache(forceRefresh)) {
            loadFromCache(key);
        } else {
            loadFromNetwork();
        }


    }

    private void loadFromCache(String cacheKey) {
        // Any earlier cache read is cancelled first, so only the newest read can deliver a result.
        cancelCacheTask();
        cacheTask = new CacheTask(getActivity()).execute(cacheKey);
    }

    private AsyncTask<String, Void, GroupIndex> cacheTask;

    private void cancelCacheTask() {
        if (cacheTask != null) {
            cacheTask.cancel(true);
            cacheTask = null;
        }
    }




    /**
     * Built once with this fragment and reused for every request made by loadFromNetwork.
     */
    protected AsyncHttpResponseHandler responseHandler = new GroupIndexResponseHandler(this);

    private void loadFromNetwork(){
        HuochaiApi.getGroupsOfUser(uid, responseHandler);
    }
    private ParserTask parserTask;

    private void parseData(byte[] data) {
        // A parse still running from an earlier response is cancelled before the new one starts.
        cancelParserTask();
        parserTask = new ParserTask(data);
        parserTask.execute();
    }

    private void cancelParserTask() {
        if (parserTask != null) {
            parserTask.cancel(true);
            parserTask = null;
        }
    }

    /**
     * Pull-to-refresh callback. It ends the gesture at once through finishRefresh.
     */
    public void onRefresh() {
        finishRefresh();
    }

    private void finishRefresh() {
        stopRefreshView();
    }

    /**
     * One hour in seconds, used by refreshData. It is separate from the twelve-hour window in
     * getCacheValidity.
     */
    private long cacheExpireSeconds = 3600L;

    protected long getCacheExpire() {
        return cacheExpireSeconds;
    }

    @Override
    public void refreshData() {


        long lastSyncTime = AppContext.getLastRefreshTime(getCacheKey());
        long now = StringUtils.getCurrentTime();
        // Ends the refresh indicator only when at least an hour has passed since the last refresh
        // for this key. For example, 30 minutes (1800 seconds) leaves it running.
        if (StringUtils.secondsBetween(lastSyncTime, now) >= getCacheExpire()) {
            finishRefresh();
        }
    }

    /**
     * With a non-empty key, the cache is chosen when the device has no internet, or when a cached
     * copy exists, passes the CacheManager failure check and the caller did not force a refresh.
     * An empty or null key always sends the load to the network.
     */
    protected boolean shouldLoadFromCache(boolean forceRefresh) {
        final String key = getCacheKey();
        boolean shouldLoadFromCache = false;
        if (!StringUtils.isEmpty(key)) {
            if (!TDevice.hasInternet()) {
                shouldLoadFromCache = true;
            } else if (CacheManager.isExistDataCache(getActivity(), key)
                    && !CacheManager.isCacheDataFailure(getActivity(), key) && !forceRefresh) {
                shouldLoadFromCache = true;
            }
        }
        return shouldLoadFromCache;
    }

    /**
     * Reads the cached object off the main thread and delivers it on the main thread. The context
     * is held weakly, so a running read does not keep the activity alive.
     */
    private class CacheTask extends AsyncTask<String, Void, GroupIndex> {
        private final WeakReference<Context> contextRef;

        private CacheTask(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        protected GroupIndex doInBackground(String... params) {
            Serializable data = CacheManager.readObject(
                    contextRef.get(), params[0]);
            if (data == null) {
                return null;
            }
            return toGroupIndex(data);
        }

        @Override
        protected void onPostExecute(GroupIndex cacheData) {
            super.onPostExecute(cacheData);
            // Cached data is used only when getList() is non-null; otherwise showLoadError picks
            // the error state. onLoadFinished runs on both paths and clears the busy flag.
            if (cacheData != null && cacheData.getList() != null) {
                groupIndex = cacheData;
                onCacheLoaded();
            } else {
                showLoadError(null);

            }
            onLoadFinished();
        }

    }

    /**
     * Writes one Serializable through CacheManager under the given key in the background. The
     * write is skipped if the context has already been collected.
     */
    class SaveCacheTask extends AsyncTask<Void, Void, Void> {
        private final WeakReference<Context> contextRef;
        private final Serializable data;
        private final String cacheKey;

        SaveCacheTask(Context context, Serializable data, String cacheKey) {
            contextRef = new WeakReference<Context>(context);
            this.data = data;
            this.cacheKey = cacheKey;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (contextRef.get() != null) {
                CacheManager.saveObject(contextRef.get(), data, cacheKey);
            }
            return null;
        }
    }


    protected GroupIndex toGroupIndex(Serializable data) {
        return (GroupIndex) data;
    }

    /**
     * Reads the whole stream into a string and maps the JSON onto GroupIndex with Gson. A failure
     * is printed and rethrown so ParserTask can fall back to the cache.
     */
    protected GroupIndex parseStream(InputStream is) throws Exception {
        GroupIndex index = null;
        try {

            String responseString = StringUtils.streamToString(is);

            Gson gson = new Gson();
            index = gson.fromJson(responseString, GroupIndex.class);


        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return index;
    }

    private void stopRefreshView() {
        if (ptrScrollView != null) {
            ptrScrollView.onRefreshComplete();
        }

    }

    /**
     * Called from onLoadFinished. Only a scroll view that is loading more is told it has
     * completed, and a null view is skipped.
     */
    private void stopLoadingMore() {
        if (ptrScrollView != null) {
            if (ptrScrollView.isLoadingMore()) {
                ptrScrollView.onLoadMoreComplete();
            }
        }
    }

    /**
     * Parses a server response off the main thread and saves a successful result to the cache,
     * then binds it on the main thread.
     */
    class ParserTask extends AsyncTask<Void, Void, String> {
        private final byte[] rawData;
        private boolean parseFailed;
        private GroupIndex parsedIndex;

        public ParserTask(byte[] data) {
            this.rawData = data;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {

                GroupIndex index = parseStream(new ByteArrayInputStream(rawData));
                // A null result from Gson is not cached. onPostExecute still passes that null to
                // onCacheLoaded, which replaces it with an empty GroupIndex.
                if (index != null) {
                    parsedIndex = index;
                    new SaveCacheTask(getActivity(), index, getCacheKey()).execute();

                }
            } catch (Exception e) {
                e.printStackTrace();
                parseFailed = true;
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // After a parse failure the cached copy is loaded instead. That CacheTask calls
            // onLoadFinished itself, so this branch does not.
            if (parseFailed) {
                // load data from cache
                loadFromCache(getCacheKey());
            } else {
                groupIndex = parsedIndex;
                onCacheLoaded();
                onLoadFinished();
            }

        }

    }

    /**
     * Replaces a null index with a new GroupIndex, so bindCellGroups never reaches its no-data
     * branch from here. The error layout is then hidden whether or not the fragment is attached.
     */
    protected void onCacheLoaded() {


        if (groupIndex == null) {
            groupIndex = new GroupIndex();
        }

        if (isAdded()) {
            bindCellGroups();
        }

        if (mErrorLayout != null) {
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
    }

    /**
     * Ends any load-more animation and clears the busy flag so that refreshData2 accepts the next
     * request.
     */
    protected void onLoadFinished() {
        stopLoadingMore();
        mState = 0;
    }


    /**
     * Shows the network error state only when nothing is cached under this key; otherwise the
     * error layout is hidden.
     */
    protected void showLoadError(String message) {
        if (!CacheManager.isExistDataCache(getActivity(), getCacheKey())) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }

    }


    /**
     * Set by events and consumed by onResume, so a change seen while the screen is in the
     * background triggers a reload when it returns.
     */
    protected boolean needReload = false;


    public void markNeedReload() {
        needReload = true;
    }

    /**
     * Deletes the cached index under this fragment's key; the in-memory groupIndex is left
     * unchanged.
     */
    public void clearCache() {
        CacheManager.deleteCache(getActivity(), getCacheKey());
    }


    @Subscribe
    public void onEvent(LoginEvent event) {
        // Type 0 marks a reload for the next onResume, and type 1 deletes the cache; other types
        // are ignored. The fragment stays registered from onCreate to onDestroy, so events can
        // arrive while the view is gone, and these handlers touch no views.
        switch (event.eventType) {
            case 0:
                //登录操作
                TLog.logInfo("tologin");
                markNeedReload();
                break;
            case 1:
                //清空缓存
                TLog.logInfo("todeletecache");
                clearCache();
                break;

        }

    }

    @Subscribe
    public void onEvent(GroupEvent event) {
        // Types 0 and 1 both schedule a reload; any other type does nothing.
        switch (event.eventType) {
            case 0:
                //圈子变化
                markNeedReload();
                break;
            case 1:
                //圈子变化
                markNeedReload();
                break;

        }

    }
}
