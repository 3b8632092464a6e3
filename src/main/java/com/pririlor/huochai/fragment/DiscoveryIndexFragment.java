/*
 * Builds the discovery screen, a pull-to-refresh scroll view whose sections (banner carousel,
 * recommended groups, karma rank, share rank, post rank, comment rank) come from a list of typed
 * items. loadData picks the source through shouldUseCache: either CacheTask reads a stored object
 * from disk, or HuochaiApi is asked for fresh data and parseResponse hands raw bytes to
 * ParserTask, which parses them with Gson and saves the result via SaveCacheTask. Every success
 * stores the list in discoveryItems and calls onDataLoaded to render it, then onLoadFinished to
 * stop the spinner and clear loadState. The EmptyLayout shows no-data or network-error states, and
 * the cache age drives refreshes on resume.
 */
package com.pririlor.huochai.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.DiscoveryCommentAdapter;
import com.pririlor.huochai.adapter.DiscoveryGroupAdapter;
import com.pririlor.huochai.adapter.DiscoveryHotAdapter;
import com.pririlor.huochai.adapter.DiscoveryKarmaAdapter;
import com.pririlor.huochai.adapter.DiscoveryShareAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.Banner;
import com.pririlor.huochai.bean.Comment;
import com.pririlor.huochai.bean.DiscoveryItem;
import com.pririlor.huochai.bean.DiscoveryList;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.bean.Share;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.cache.CacheManager;
import com.pririlor.huochai.interf.OnTabReselectListener;
import com.pririlor.huochai.refreshlist.PullToRefreshBase;
import com.pririlor.huochai.refreshlist.PullToRefreshScrollView;
import com.pririlor.huochai.ui.empty.EmptyLayout;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.widget.LinearLayoutForListView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryIndexFragment extends BaseFragment implements OnTabReselectListener, PullToRefreshBase.OnRefreshListener<ScrollView> {
    public static final String KEY_CATALOG = "BUNDLE_KEY_CATALOG";
    /**
     * Used unchanged as the cache key by getCacheKey, for both the disk object and the stored
     * refresh time.
     */
    private static final String CACHE_KEY = "discovery_index";
    private View rootView;
    /**
     * Kept so readCache can cancel a pending read before starting a new one, so only the latest
     * read delivers results.
     */
    private AsyncTask<String, Void, ListEntity<DiscoveryItem>> cacheTask;
    /**
     * Kept for the same reason as cacheTask: parseResponse cancels any earlier parse before
     * starting another.
     */
    private ParserTask parserTask;
    /**
     * Survives view recreation. initViews renders it directly when it is non-null instead of
     * loading again, and onDataLoaded turns null into an empty list.
     */
    private List<DiscoveryItem> discoveryItems;

    @InjectView(R.id.el_discovery)
    protected EmptyLayout mErrorLayout;

    @InjectView(R.id.ptrsv_discovery)
    PullToRefreshScrollView ptrScrollView;

    @InjectView(R.id.rl_discovery_banner)
    RelativeLayout rlDiscoveryBanner;
    @InjectView(R.id.rl_discovery_scrollview)
    RelativeLayout rlDiscoveryScrollview;
    Context context;
    /**
     * Guards refreshData2 against starting a second refresh while one runs. loadData(false) from
     * initViews does not set it.
     */
    int loadState; // 1 while a load started by refreshData2 runs, 0 after onLoadFinished
    /**
     * Passed to the post and comment adapters on render. onResume sets it false with no connection
     * or on Wi-Fi, and otherwise copies AppContext.isSaveTransMode().
     */
    private boolean isOnWifi = false;

    /**
     * recommend
     */
    @InjectView(R.id.tv_recommend_title)
    TextView tvRecommendTitle;
    @InjectView(R.id.line_recommend_top)
    View lineRecommendTop;
    @InjectView(R.id.ll_discovery_recommend)
    LinearLayout llDiscoveryRecommend;
    @InjectView(R.id.llflv_list_recommend)
    LinearLayoutForListView llflvListRecommend;
    /**
     * karma
     */
    @InjectView(R.id.tv_karma_title)
    TextView tvKarmaTitle;
    @InjectView(R.id.line_karma_top)
    View lineKarmaTop;
    @InjectView(R.id.line_karma_bottom)
    View lineKarmaBottom;
    @InjectView(R.id.ll_discovery_karma)
    LinearLayout llDiscoveryKarma;
    @InjectView(R.id.gv_discovery_shengwang)
    GridView gvDiscoveryShengwang;

    /**
     * share
     */
    @InjectView(R.id.tv_share_title)
    TextView tvShareTitle;
    @InjectView(R.id.line_share_top)
    View lineShareTop;
    @InjectView(R.id.line_share_bottom)
    View lineShareBottom;
    @InjectView(R.id.ll_discovery_share)
    LinearLayout llDiscoveryShare;
    @InjectView(R.id.llflv_list_share)
    LinearLayoutForListView llflvListShare;
    /**
     * post
     */
    @InjectView(R.id.tv_post_title)
    TextView tvPostTitle;
    @InjectView(R.id.line_post_top)
    View linePostTop;
    @InjectView(R.id.line_post_bottom)
    View linePostBottom;
    @InjectView(R.id.ll_discovery_post)
    LinearLayout llDiscoveryPost;
    @InjectView(R.id.llflv_list_post)
    LinearLayoutForListView llflvListPost;
    /**
     * comment
     */
    @InjectView(R.id.tv_comment_title)
    TextView tvCommentTitle;
    @InjectView(R.id.line_comment_top)
    View lineCommentTop;
    @InjectView(R.id.ll_discovery_comment)
    LinearLayout llDiscoveryComment;
    @InjectView(R.id.llflv_list_comment)
    LinearLayoutForListView llflvListComment;

    /**
     * hot
     */
    @InjectView(R.id.ll_discovery_hot)
    LinearLayout llDiscoveryHot;
    @InjectView(R.id.llflv_list_hot)
    LinearLayoutForListView llflvListHot;
    @InjectView(R.id.rl_hot_title)
    RelativeLayout rlHotTitle;
    @InjectView(R.id.line_hot_top)
    View lineHotTop;
    @InjectView(R.id.tv_hot_title)
    TextView tvHotTitle;
    @InjectView(R.id.tv_hot_more)
    TextView tvHotMore;


    /**
     * Seconds that must pass since the last stored refresh time before autoRefreshIfNeeded
     * refreshes; 3600 is one hour.
     */
    private long autoRefreshInterval = 3600;

    /**
     * Static bridge that lets code outside this class run the private readCache on a given
     * fragment.
     */
    static void access$3300(DiscoveryIndexFragment fragment, String s) {
        fragment.readCache(s);
    }

    /**
     * Static bridge that lets code outside this class pass response bytes to the private
     * parseResponse, for example from a response handler holding this fragment.
     */
    static void access$3600(DiscoveryIndexFragment fragment, byte[] bs) {
        fragment.parseResponse(bs);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in rootView because renderDiscoveryItems looks up the banner title and
        // carousel through it rather than through injected fields.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come before initViews, which immediately uses the injected layouts and
        // the error view.
        ButterKnife.inject(this, view);
        initViews(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery_scrollview;
    }

    @Override
    public void initViews(View view) {
        // The context for the adapters is the activity AppManager reports as current, not the
        // fragment's host lookup.
        context = AppManager.getInstance().getCurrentActivity();
        rlDiscoveryScrollview.setBackgroundResource(ThemeSwitchUtils.getWindowBgColorRes());
        mErrorLayout.setOnLayoutClickListener(new DiscoveryReloadClickListener(this));
        ptrScrollView.setOnRefreshListener(this);

        // First creation starts a load that may use the cache. A recreated view with items already
        // in memory only re-renders, and only while the fragment is attached so resources are
        // reachable.
        if (discoveryItems == null) {
            loadData(false);
        } else if (this.isAdded()) {
            renderDiscoveryItems();
        }
    }

    /**
     * Walks the items in order and fills the section matching each item_type. Unknown types are
     * skipped, and sections with no item stay in their layout-defined visibility. An empty or null
     * list shows the no-data state instead.
     */
    private void renderDiscoveryItems() {
        if (discoveryItems != null && discoveryItems.size() != 0) {
            for (DiscoveryItem item : discoveryItems) {
                switch (item.getItem_type()){
                    case "banners":
                        List<Banner> banners = item.getBanners();
                        // An empty banner list leaves the carousel hidden and only shows a toast.
                        if (banners.size() != 0) {
                            TextView tvBannerTitle = (TextView) rootView.findViewById(R.id.tv_banner_title);
                            tvBannerTitle.setText(banners.get(0).getTitle());
                            if(isAdded()){
                                // The theme color is read from resources, so it is applied only
                                // while attached.
                                tvBannerTitle.setTextColor(getResources().getColor(ThemeSwitchUtils.getTitleOnBgColorRes()));
                            }
                            ArrayList<String> imageUrls = new ArrayList<String>();
                            ArrayList<String> urlLinks = new ArrayList<String>();
                            ArrayList<Banner> shownBanners = new ArrayList<Banner>();
                            // Removes banners whose image URL repeats, keeping the first one. For
                            // images A, B, A the carousel gets [A, B], the links of the first two
                            // banners, and those two banners for the title listener, so all three
                            // lists stay index-aligned.
                            for (Banner banner : item.getBanners()) {
                                if (!imageUrls.contains(banner.getBanner())) {
                                    imageUrls.add(banner.getBanner());
                                    urlLinks.add(banner.getUrl());
                                    shownBanners.add(banner);
                                }
                            }
                            ConvenientBanner convenientBanner = (ConvenientBanner)rootView.findViewById(R.id.convenientBanner);
                            convenientBanner.setPages(new DiscoveryBannerHolderCreator(this, urlLinks), imageUrls);
                            convenientBanner.a(new DiscoveryBannerPageChangeListener(this, tvBannerTitle, shownBanners));
                            convenientBanner.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
                            // With two or more distinct images the carousel gets indicator dots
                            // and automatic turning with 10000 as the interval. A single image has
                            // swiping turned off instead.
                            if (imageUrls.size() > 1) {
                                convenientBanner.setPageIndicator(new int[]{R.drawable.guide_alpha_point, R.drawable.guide_point});
                                convenientBanner.startTurning(10000);
                            }else {
                                convenientBanner.setManualPageable(false);
                            }

                            rlDiscoveryBanner.setVisibility(View.VISIBLE);
                        } else{
                            AppContext.showToast("数据加载失败");
                        }
                        break;
                    case "recommend_groups":
                        llDiscoveryRecommend.setBackgroundResource(ThemeSwitchUtils.getBgColorRes());
                        lineRecommendTop.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
                        tvRecommendTitle.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
                        tvRecommendTitle.setOnClickListener(new DiscoveryRecommendGroupsClickListener(this));
                        final List<Group> groups = item.getRecommend_groups();
                        DiscoveryGroupAdapter groupAdapter = new DiscoveryGroupAdapter(context, groups);
                        // Clears the container's existing children before the new adapter is
                        // attached, which matters when the same view is rendered again after a
                        // refresh.
                        llflvListRecommend.removeAllViews();
                        llflvListRecommend.setAdapter(groupAdapter);
                        llflvListRecommend.setOnItemClickListener(new DiscoveryGroupClickListener(this, groups));
                        tvRecommendTitle.setVisibility(View.VISIBLE);
                        llDiscoveryRecommend.setVisibility(View.VISIBLE);
                        break;
                    case "karma_rank":
                        llDiscoveryKarma.setBackgroundResource(ThemeSwitchUtils.getBgColorRes());
                        lineKarmaTop.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
                        lineKarmaBottom.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
                        tvKarmaTitle.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
                        tvKarmaTitle.setOnClickListener(new DiscoveryKarmaRankClickListener(this));
                        final List<User> karmaRank = item.getKarma_rank();
                        DiscoveryKarmaAdapter karmaAdapter = new DiscoveryKarmaAdapter();
                        // The raw cast assumes the list from getKarma_rank is an ArrayList; any
                        // other List type throws ClassCastException here.
                        karmaAdapter.setData((ArrayList)karmaRank);
                        gvDiscoveryShengwang.setAdapter(karmaAdapter);
                        gvDiscoveryShengwang.setOnItemClickListener(new DiscoveryKarmaUserClickListener(this, karmaRank));
                        tvKarmaTitle.setVisibility(View.VISIBLE);
                        llDiscoveryKarma.setVisibility(View.VISIBLE);
                        break;
                    case "share_rank":
                        llDiscoveryShare.setBackgroundResource(ThemeSwitchUtils.getBgColorRes());
                        lineShareTop.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
                        lineShareBottom.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
                        tvShareTitle.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
                        tvShareTitle.setOnClickListener(new DiscoveryShareRankClickListener(this));
                        final List<Share> shareRank = item.getShare_rank();
                        DiscoveryShareAdapter shareAdapter = new DiscoveryShareAdapter(context, shareRank);
                        llflvListShare.removeAllViews();
                        llflvListShare.setAdapter(shareAdapter);
                        llflvListShare.setOnItemClickListener(new DiscoveryShareClickListener(this, shareRank));
                        tvShareTitle.setVisibility(View.VISIBLE);
                        llDiscoveryShare.setVisibility(View.VISIBLE);
                        break;
                    case "post_rank":
                        llDiscoveryPost.setBackgroundResource(ThemeSwitchUtils.getBgColorRes());
                        linePostTop.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
                        linePostBottom.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
                        tvPostTitle.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
                        tvPostTitle.setOnClickListener(new DiscoveryArticleRankClickListener(this));
                        final List<Article> postRank = item.getPost_rank();
                        DiscoveryHotAdapter postAdapter = new DiscoveryHotAdapter(context, postRank);
                        // Post and comment adapters receive the isOnWifi flag as it stood at the
                        // last onResume.
                        postAdapter.setUseCache(isOnWifi);
                        llflvListPost.removeAllViews();
                        llflvListPost.setAdapter(postAdapter);
                        llflvListPost.setOnItemClickListener(new DiscoveryArticleClickListener(this, postRank));
                        tvPostTitle.setVisibility(View.VISIBLE);
                        llDiscoveryPost.setVisibility(View.VISIBLE);
                        break;
                    case "comment_rank":
                        llDiscoveryComment.setBackgroundResource(ThemeSwitchUtils.getBgColorRes());
                        lineCommentTop.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
                        tvCommentTitle.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
                        tvCommentTitle.setOnClickListener(new DiscoveryCommentRankClickListener(this));
                        final List<Comment> commentRank = item.getComment_rank();
                        DiscoveryCommentAdapter commentAdapter = new DiscoveryCommentAdapter(context, commentRank);
                        commentAdapter.setOnWifi(isOnWifi);
                        llflvListComment.removeAllViews();
                        llflvListComment.setAdapter(commentAdapter);
                        llflvListComment.setOnItemClickListener(new DiscoveryCommentClickListener(this, commentRank));
                        tvCommentTitle.setVisibility(View.VISIBLE);
                        llDiscoveryComment.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            // Hides the error layout after all sections are filled, skipping the call when it is
            // already hidden.
            if (mErrorLayout.getErrorState() != EmptyLayout.HIDE_LAYOUT) {
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }

        } else{
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the stored refresh time is at least an hour old, a forced network load starts on
        // every resume. refreshData2 ignores the call while another refresh it started is still
        // running.
        if (isCacheExpired()) {
            refreshData2();
        }
        if (!TDevice.hasInternet() || TDevice.getNetworkType() == ConnectivityManager.TYPE_WIFI){
            isOnWifi = false;
        }else{
            isOnWifi = AppContext.isSaveTransMode();
        }
    }

    private boolean isCacheExpired() {
        String cacheKey = getCacheKey();
        // The age is the number of seconds between the stored refresh time and now. For a refresh
        // at 10:00:00 and now 11:00:00 the difference is 3600, which is not below 3600, so the
        // cache counts as expired.
        boolean expired = StringUtils.getSecondsBetween(AppContext.getRefreshTime(cacheKey), StringUtils.getCurrentTimeStr()) >= getCacheExpireSeconds();
        return expired;
    }


    final String getCacheKey() {
        // Returns null for an empty cache name, which makes shouldUseCache always go to the
        // network. Otherwise it returns a new String equal to the name.
        return StringUtils.isEmpty(getCacheName()) ? null : new StringBuilder(getCacheName()).toString();
    }

    protected String getCacheName() {
        return CACHE_KEY;
    }

    /**
     * One hour. Subclasses may override this together with getCacheName to change the cache
     * policy.
     */
    protected long getCacheExpireSeconds() {
        return 3600;
    }


    @Override
    public void refreshData2() {
        // Only the first call sets loadState and loads. Later calls do nothing until
        // onLoadFinished resets it to 0.
        if (loadState != 1) {
            loadState = 1;
            loadData(true);
        }
    }

    /**
     * refresh=true only stops an existing valid cache from being used while online. With no
     * connection the cache is still read.
     */
    protected void loadData(boolean refresh) {
        final String cacheKey = getCacheKey();
        if (shouldUseCache(refresh)) {
            readCache(cacheKey);
        } else {
            requestFromNetwork();
        }
    }

    private void readCache(String cacheKey) {
        cancelCacheTask();
        cacheTask = new CacheTask(getAppContext()).execute(cacheKey);
    }

    private void cancelCacheTask() {
        if (cacheTask != null) {
            cacheTask.cancel(true);
            cacheTask = null;
        }
    }

    private void requestFromNetwork() {
        HuochaiApi.getDiscovery(responseHandler);
    }


    /**
     * Created with the fragment, so every network request shares this single handler bound to this
     * instance.
     */
    protected AsyncHttpResponseHandler responseHandler = new DiscoveryResponseHandler(this);

    private void parseResponse(byte[] result) {
        cancelParserTask();
        parserTask = new ParserTask(result);
        parserTask.execute();
    }

    private void cancelParserTask() {
        if (parserTask != null) {
            parserTask.cancel(true);
            parserTask = null;
        }
    }

    @Override
    public void onTabReselect() {
        // Reselecting the tab only starts the pull-to-refresh animation through completeRefresh,
        // so any reload depends on the refresh listener the scroll view then calls.
        refreshData();
    }

    public void refreshData() {
        completeRefresh();
    }

    protected long getAutoRefreshInterval() {
        return autoRefreshInterval;
    }

    public void autoRefreshIfNeeded() {
        String cacheKey = getCacheKey();
        // The same age measure as isCacheExpired, compared against getAutoRefreshInterval and
        // logged for both values.
        long diff = StringUtils.getSecondsBetween(AppContext.getRefreshTime(cacheKey), StringUtils.getCurrentTimeStr());
        TLog.logInfo("diff" + diff);
        TLog.logInfo("auto" + getAutoRefreshInterval());
        if (diff >= getAutoRefreshInterval()) {
            refreshData();
        }
    }

    /**
     * Decision table: an empty key gives false, so the network is used. With no internet it gives
     * true whatever refresh is. Online it gives true only when the cache exists, is not marked
     * failed, and refresh is false. For example, refresh=true while online always uses the
     * network.
     */
    protected boolean shouldUseCache(boolean refresh) {
        boolean result = false;
        String cacheKey = getCacheKey();
        if (!StringUtils.isEmpty(cacheKey)) {
            if (!TDevice.hasInternet()) {
                result = true;
            } else if (CacheManager.isExistDataCache(getAppContext(), cacheKey)
                    && !CacheManager.isCacheDataFailure(getAppContext(), cacheKey) && !refresh) {
                result = true;
            }
        }
        return result;
    }

    protected DiscoveryList toDiscoveryList(Serializable data) {
        // Casts without a check. An object of another type stored under the key throws
        // ClassCastException inside CacheTask.
        return (DiscoveryList) data;
    }


    /**
     * Reads the whole stream as text and maps it onto DiscoveryList with Gson, returning it as a
     * ListEntity of items. A Gson result of null is returned as is.
     */
    protected ListEntity<DiscoveryItem> parseStream(InputStream is) throws Exception {
        DiscoveryList discoveryList = null;
        try {
            Gson gson = new Gson();
            String json = StringUtils.streamToString(is);
            discoveryList = gson.fromJson(json, DiscoveryList.class);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is logged and rethrown so ParserTask can mark the parse as failed and
            // fall back to the cache.
            throw e;
        }
        return discoveryList;
    }

    private void completeRefresh() {
        if (ptrScrollView != null) {
            // Starts the scroll view's refreshing state. The null check covers calls made before
            // injection or after the view is gone.
            ptrScrollView.setRefreshing();
        }
    }


    private void hideRefreshing() {
        if (ptrScrollView != null) {
            // Completes the refresh only when the spinner is active, so loads that were not
            // pull-triggered do not touch the view state.
            if (ptrScrollView.isRefreshing()) {
                ptrScrollView.onRefreshComplete();
            }
        }
    }


    protected void onDataLoaded() {
        // A null list, for example when the parsed data held none, becomes empty so rendering
        // shows the no-data state.
        if (discoveryItems == null) {
            discoveryItems = new ArrayList<>();
        }
        if (this.isAdded()) {
            renderDiscoveryItems();
        }
        // Hides the error layout for a non-empty list even when the fragment was not attached and
        // nothing was rendered.
        if (mErrorLayout != null && discoveryItems.size() != 0) {
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
    }

    protected void onLoadFinished() {
            this.hideRefreshing();
            // Clears the guard in refreshData2. Every path that finishes a load reaches here,
            // including a failed parse, through the cache read that follows it.
            loadState = 0;
    }

    protected void onLoadError(String message) {
        // After a failure, an existing cache hides the error layout so old content stays visible.
        // Without a cache the network-error state is shown, and tapping it reloads through the
        // click listener set in initViews.
        if (!CacheManager.isExistDataCache(getAppContext(), getCacheKey())) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
    }

    private class CacheTask extends AsyncTask<String, Void, ListEntity<DiscoveryItem>> {
        /**
         * Holds the context weakly so a pending read does not keep it reachable. The get() result
         * is handed straight to CacheManager and may be null.
         */
        private final WeakReference<Context> contextRef;

        private CacheTask(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        protected ListEntity<DiscoveryItem> doInBackground(String... params) {
            Serializable data = CacheManager.readObject(contextRef.get(), params[0]);
            return data == null ? null : toDiscoveryList(data);
        }

        @Override
        protected void onPostExecute(ListEntity<DiscoveryItem> data) {
            super.onPostExecute(data);
            // A null entity and an entity without a list both count as a load error, then the load
            // is finished either way.
            if (data != null && data.getList() != null) {
                discoveryItems = data.getList();
                onDataLoaded();
            } else {
                onLoadError(null);
            }
            onLoadFinished();
        }
    }

    private class SaveCacheTask extends AsyncTask<Void, Void, Void> {
        private final WeakReference<Context> contextRef;
        private final Serializable data;
        private final String key;

        /**
         * The context is held weakly like in CacheTask, while the data and key are held strongly
         * until the task runs.
         */
        private SaveCacheTask(Context context, Serializable data, String key) {
            contextRef = new WeakReference<Context>(context);
            this.data = data;
            this.key = key;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Saving is skipped when the context has already been collected.
            if (contextRef.get() != null) {
                CacheManager.saveObject(contextRef.get(), data, key);
            }
            return null;
        }
    }

    class ParserTask extends AsyncTask<Void, Void, String> {

        private final byte[] rawData;
        private boolean hasError;
        /**
         * Written on the background thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground completes.
         */
        private List<DiscoveryItem> parsedList;

        public ParserTask(byte[] data) {
            this.rawData = data;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Parsing runs off the main thread. Only non-null data is kept and saved under the
                // same cache key the reads use, so the next cache read returns this data.
                ListEntity<DiscoveryItem> data = parseStream(new ByteArrayInputStream(rawData));
                if (data != null) {
                    parsedList = data.getList();
                    new SaveCacheTask(getAppContext(), data, getCacheKey()).execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or save-start failure is recorded here and handled on the main thread.
                hasError = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (hasError) {
                // On failure, falls back to the cached copy. CacheTask then renders it or reports
                // the error and finishes the load.
                readCache(getCacheKey());
            } else {
                // On success, parsedList may be null when the data was null, in which case
                // onDataLoaded replaces it with an empty list.
                discoveryItems = parsedList;
                onDataLoaded();
                onLoadFinished();
            }
        }
    }

}
