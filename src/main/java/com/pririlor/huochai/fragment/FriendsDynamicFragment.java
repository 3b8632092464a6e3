/*
 * Shows the logged-in user's timeline of Item posts, fetched twenty at a time by
 * HuochaiApi.getPostTimeline. Paging uses the cursor lastId, taken from each response's start_id
 * and reset to 0 by refreshData2. A list header holds recommended users that arrive in the same
 * response or cache entry. shouldRefreshOnResume shows them as a vertical list when the adapter
 * count is 1, or as a row of avatar tiles otherwise. setListData replaces the inherited logic: it
 * clears on page 1, picks the footer state, appends the rows and then updates the recommendations.
 * A LoginEvent of type 1 clears the cache, and onResume switches cached-only images by network
 * state and save mode.
 */
package com.pririlor.huochai.fragment;

import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.IndexDynamicAdapter;
import com.pririlor.huochai.adapter.RecommendFriendAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Item;
import com.pririlor.huochai.bean.ItemList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.event.LoginEvent;
import com.pririlor.huochai.interf.OnTabReselectListener;
import com.pririlor.huochai.ui.empty.EmptyLayout;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.LinearLayoutForListView;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 好友picitem
 */
public class FriendsDynamicFragment extends BaseRefreshListFragment<Item> implements
        OnTabReselectListener {

    /**
     * Holds both recommendation views; a tap on the header opens the recommended-users screen.
     */
    private View headerView;
    private LinearLayout recommendContainer;
    private LinearLayoutForListView recommendList;
    private static final String CACHE_KEY_PREFIX = "friends_dynamic_list_";
    /**
     * Overwritten on every network parse or cache read. When the new value is null or empty,
     * shouldRefreshOnResume leaves the header views as they were.
     */
    private List<User> recommendUsers;

    @Override
    protected ListEntity parseStream(InputStream is ) throws Exception{
        return parseItemList(is);
    }

    @Override
    protected ListEntity parseCache(Serializable serializable){
        return toItemList(serializable);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // stopRefresh applies the theme background and divider to the list; it does not touch
        // refreshing.
        stopRefresh();
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.friends_header,null);
        recommendContainer = (LinearLayout)headerView.findViewById(R.id.ll_recommend_user);
        recommendList = (LinearLayoutForListView)headerView.findViewById(R.id.ll_recommend_friends);
        mListView.getRefreshableView().addHeaderView(headerView);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.openRecommendUsers(getActivity());
            }
        });
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        IndexDynamicAdapter indexDynamicAdapter = new IndexDynamicAdapter();
        return indexDynamicAdapter;
    }

    protected ItemList parseItemList(InputStream is) throws Exception {
        ItemList itemList;
        try {
            String result = StringUtils.streamToString(is);
            TLog.logInfoWithTag("response", result);
            Gson gson = new Gson();
            itemList = gson.fromJson(result, ItemList.class);
            recommendUsers = itemList.getRecommend_friends();
            // The response's start_id becomes the cursor passed to the next getPostTimeline call.
            if(itemList != null) mLastId = itemList.getStart_id();
        } catch (Exception e) {
            TLog.logInfoWithTag("except",e.toString());
            // A failed read or parse is logged and passed on to the caller.
            throw e;
        }
        return itemList;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void refreshData2() {
        // Resetting the cursor first makes the refresh start again from 0 instead of continuing
        // after the last page loaded.
        mLastId = 0;
        super.refreshData2();
    }

    protected ItemList toItemList(Serializable seri) {
        ItemList itemList = (ItemList) seri;
        // A cache read also restores the recommendations, so the header can be filled without a
        // network call.
        recommendUsers = itemList.getRecommend_friends();
        return itemList;
    }

    @Override
    protected void loadFromNetwork() {
        // When logged out, no request is sent at all.
        if (AppContext.getInstance().isLoggedIn()) {
            HuochaiApi.getPostTimeline(mLastId, getPageSize(), responseHandler);
        }
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected long getCacheExpiryTime() {
        // Unlike the friend lists, this cache is given an expiry of 3600, in the base class's
        // unit.
        return 3600L;
    }

    @Override
    public void refreshData() {
        performRefresh();
    }

    @Override
    protected String getEmptyContent() {
        if (mCatalog != 1 && AppContext.getInstance().isLoggedIn()) {
            return super.getEmptyContent();
        } else {
            return getString(R.string.no_friends_hint);
        }
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX + mCatalog;
    }

    @Override
    protected void setListData(List<Item> list) {
        // The footer starts as type 2 and becomes type 1 only when there are rows and hasMoreData
        // reports more pages. For example, a full first page with more to come gives 1, and an
        // empty first page keeps 2.
        int footerType = 2;
        // A null list is treated as empty so the size checks below cannot throw.
        if (list == null)
            list = new ArrayList<>();
        // Error type 4 is set before every update.
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // Page 1 replaces the rows; later pages are appended to them.
        if (mCurrentPage == 1)
            mAdapter.clearData();

        // 是否有数据加载
        if (mAdapter.getCount() + list.size() != 0) {
            if (!hasMoreData(list)) {
                mAdapter.notifyDataSetChanged();
            } else {
                footerType = 1;
            }
        }
        mAdapter.setFooterState(footerType);
        mAdapter.addAllData(list);

        // The recommendation header is re-evaluated after every page, because the adapter count it
        // depends on has just changed.
        shouldRefreshOnResume();
    }

    //处理好友推荐
    private void shouldRefreshOnResume() {
        // With no recommendations, both header views keep their current state.
        if (recommendUsers == null || recommendUsers.size() == 0) return;
        // An adapter count of exactly 1 selects the vertical RecommendFriendAdapter list; any
        // other count selects the tile row, and each choice hides the other view.
        if (mAdapter.getCount() == 1) {
            // The visibility checks build each view only when it is not already showing, so
            // repeated calls do not rebuild it.
            if (recommendList.getVisibility() != View.VISIBLE) {
                RecommendFriendAdapter adapter = new RecommendFriendAdapter(getActivity(), recommendUsers);
                recommendList.setAdapter(adapter);
                recommendList.setVisibility(View.VISIBLE);
                recommendContainer.setVisibility(View.GONE);
            }
        } else {
            if (recommendContainer.getVisibility() != View.VISIBLE) {
                // Existing tiles are removed first so that rebuilding does not duplicate them.
                recommendContainer.removeAllViews();
                for (final User user : recommendUsers) {
                    View v = LayoutInflater.from(getActivity()).inflate(R.layout.recommend_friends_header, null);
                    ((FrescoImageView) v.findViewById(R.id.av_group_select_user)).a(user.getAvatarUrl());
                    ((TextView) v.findViewById(R.id.tv_group_select_user)).setText(user
                            .getUsername());
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each listener captures its own final loop user, so every tile opens
                            // the profile it shows.
                            UIHelper.openUserProfile(getActivity(), user.getId(), user.getUsername());
                        }
                    });
                    recommendContainer.addView(v);
                }
                recommendContainer.setVisibility(View.VISIBLE);
                recommendList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageDisplayed() {
        scrollToTop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the recommendation header on every resume using the latest recommendUsers.
        shouldRefreshOnResume();
        if (mAdapter != null) {
            // Cached-only images are set true only when online, not on Wi-Fi and save mode is on.
            // Otherwise they are set false.
            if (TDevice.hasInternet() && TDevice.getNetworkType() != ConnectivityManager.TYPE_WIFI) {
                ((IndexDynamicAdapter) mAdapter).setUseCache(AppContext.isSaveTransMode());
            } else {
                ((IndexDynamicAdapter) mAdapter).setUseCache(false);
            }
        }
        MobclickAgent.a("FriendsDynamicFragment");
    }

    private void stopRefresh() {
        llPtrlvList.setBackgroundResource(ThemeSwitchUtils.getBgColorRes());
        mListView.getRefreshableView().setDivider(new ColorDrawable(getResources()
                .getColor(ThemeSwitchUtils.getLineColorRes())));
        mListView.getRefreshableView().setDividerHeight(1);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b("FriendsDynamicFragment");
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        // Type 0 is only logged. Type 1 clears this fragment's cache, so the next load cannot fall
        // back to the old timeline.
        switch (event.eventType) {
            case 0:
                TLog.logInfo("tologin");
                break;
            case 1:
                TLog.logInfoWithTag("FriendDynamic", "收到用户退出");
                clearCache();
                break;
        }
    }
}
