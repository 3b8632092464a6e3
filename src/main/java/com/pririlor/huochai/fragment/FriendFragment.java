/*
 * Shows one of two lists of users: a user's friends (catalog TYPE_MY_FRIENDS) or recommended
 * friends (TYPE_RECOMMEND). Both are decoded from JSON into a FindUserList by parseUserList. For
 * the friend list, initViews inflates a header with a friend-request row, an unread-application
 * count and a hint line. The request row is visible only when the "uid" argument equals the
 * logged-in user's id, and tapping it opens the friend-apply screen. Parsing stores the unread
 * count and posts to handler2 to update the label. setListData writes the count again and sets the
 * hint. needsReload is set by onActivityCreated and by FriendEvent types 0 and 1, and the next
 * onResume turns it into a single refreshData2.
 */
package com.pririlor.huochai.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.FriendAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.FindUserList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.event.FriendEvent;
import com.pririlor.huochai.interf.OnTabReselectListener;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *好友列表
 */
public class FriendFragment extends BaseRefreshListFragment<User> implements OnTabReselectListener {

    public static final int TYPE_MY_FRIENDS = 1;
    public static final int TYPE_RECOMMEND = 2;

    protected static final String TAG = FriendFragment.class.getSimpleName();
    private static final String FRIEND_LIST_KEY = "friendlist";
    private boolean needsReload = false;
    /**
     * Read from the "uid" argument in initViews and onActivityCreated, defaulting to -1. It is compared with the
     * logged-in user's id to decide the operation controls and the request row, and it is part of
     * the friend-list cache key.
     */
    private int userId;//是否是自己，决定Adapter

    @Override
    protected ListEntity parseStream(InputStream is) throws Exception {
        return parseUserList(is);
    }

    @Override
    protected ListEntity parseCache(Serializable serializable) {
        return toUserList(serializable);
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        return shouldRefreshOnResume();
    }

    @Override
    protected boolean shouldShowEmptyView() {
        // Always false, so the base list never swaps in its empty view; on the friend list, the
        // header hint text reports an empty result instead.
        return false;
    }

    private Context context;

    @Override
    public void initViews(View view) {
        userId = getArguments().getInt("uid", -1);
        super.initViews(view);
        context = AppManager.getInstance().getCurrentActivity();
        // Only the friend list gets the request header. The recommended list has none, and
        // onItemClick copes with both cases by subtracting the real header count.
        if (mCatalog == TYPE_MY_FRIENDS) stopRefresh();
    }

    TextView requestCountView;
    private RelativeLayout requestLayout;
    private TextView hintView;

    private void stopRefresh() {
        // The views kept from this header are later used by handler2 and setListData; in the
        // recommended catalog they stay null.
        View headerView = LayoutInflater.from(context).inflate(R.layout.layout_friend_header, null);
        requestLayout = (RelativeLayout) headerView.findViewById(R.id.rl_friends_request);
        // The request row is shown only when viewing one's own friends; for anyone else's list it
        // is GONE.
        if (userId != AppContext.getInstance().getUserId()) {
            requestLayout.setVisibility(View.GONE);
        } else {
            requestLayout.setVisibility(View.VISIBLE);
        }
        // The fragment itself handles the click, and onClick matches it by the row's id.
        headerView.findViewById(R.id.rl_friends_request).setOnClickListener(this);
        requestCountView = (TextView) headerView.findViewById(R.id.tv_friends_request_count);
        hintView = (TextView) headerView.findViewById(R.id.tv_friends_hint);
        mListView.getRefreshableView().addHeaderView(headerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_friends_request:
                UIHelper.openFriendsApply(context);
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        userId = getArguments().getInt("uid", -1);
        // stopLoadingMore only sets needsReload, so the first onResume calls refreshData2.
        stopLoadingMore();
    }

    @Override
    protected String getEmptyContent() {
        if (mCatalog != TYPE_MY_FRIENDS && AppContext.getInstance().isLoggedIn()) {
            return super.getEmptyContent();
        } else {
            return getString(R.string.no_friends);
        }
    }

    @Override
    protected boolean isCacheEnabled() {
        return true;
    }

    protected FriendAdapter shouldRefreshOnResume() {
        FriendAdapter adapter = new FriendAdapter();
        // Mode 1 is the default and is replaced by mode 4 for TYPE_RECOMMEND. The operation
        // controls are shown only when userId matches the logged-in user.
        adapter.setMode(1);
        adapter.setContext(getActivity());
        if (userId != AppContext.getInstance().getUserId()) {
            adapter.setOperationVisible(false);
        } else {
            adapter.setOperationVisible(true);
        }
        adapter.setHasMore(false);
        if (mCatalog == TYPE_RECOMMEND) {
            adapter.setMode(4);
        }
        return adapter;
    }

    @Override
    protected String getCacheKeyPrefix() {
        // Recommendations share one fixed key. The friend list is keyed by userId, for example
        // "friendlist42" for uid 42, so each user's friends are cached separately.
        return mCatalog == TYPE_RECOMMEND ? "recommend_friends" : FRIEND_LIST_KEY + userId;
    }

    /**
     * Written by parseUserList and read by handler2 and setListData to fill the request-count
     * label.
     */
    int unreadCount = 0;

    protected FindUserList parseUserList(InputStream is) throws Exception {
        FindUserList userList;
        try {
            String result = StringUtils.streamToString(is);
            TLog.logInfoWithTag("response", result);
            Gson gson = new Gson();
            userList = gson.fromJson(result, FindUserList.class);
            // Gson returns null for empty input, so the count and the handler message are skipped
            // in that case. An exception is passed on to the caller.
            if (userList != null) {
                unreadCount = userList.getUnread_application_num();
                // An empty message is enough, because handleMessage ignores the message and reads
                // unreadCount directly.
                handler2.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            TLog.logInfo(e.toString());
            throw e;
        }
        return userList;
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    protected FindUserList toUserList(Serializable seri) {
        return (FindUserList) seri;
    }

    /**
     * A Handler made with the no-argument constructor is bound to the looper of the thread that
     * creates the fragment, so the label is updated there. The null check covers lists that have
     * no header.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (requestCountView != null)
                requestCountView.setText(String.valueOf(unreadCount));
        }
    };

    @Override
    protected void loadFromNetwork() {
        // The friend list is paged by userId and page. The recommendation request sends no paging
        // arguments.
        if (mCatalog == TYPE_MY_FRIENDS) {
            HuochaiApi.getUserFriends(userId, mCurrentPage, getPageSize(), responseHandler);
        } else {
            HuochaiApi.getRecommendedFriends(responseHandler);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts the list's actual header count, so a tap on the request header gives a
        // negative index and returns early.
        int adjPosition = position - mListView.getRefreshableView().getHeaderViewsCount();
        if (adjPosition < 0) {
            return;
        }
        User user = mAdapter.getItemAt(adjPosition);
        if (user != null) UIHelper.openUserProfile(view.getContext(), user.getId(), user.getUsername());
    }

    @Override
    public void refreshData() {
        performRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsReload) {
            needsReload = false;
            refreshData2();
        }
        MobclickAgent.a("FriendFragment" + mCatalog);
    }

    private void stopLoadingMore() {
        needsReload = true;
    }

    @Override
    protected void setListData(List<User> list) {
        super.setListData(list);
        // Only the friend list owns the header views. For example, an empty page sets the hint to
        // the no_friends text, and any rows set it to all_friends_title.
        if (mCatalog == TYPE_MY_FRIENDS) {
            requestCountView.setText(String.valueOf(unreadCount));
            TLog.logInfo("size" + list.size());
            if (list.size() == 0) {
                hintView.setText(R.string.no_friends);
            } else {
                hintView.setText(R.string.all_friends_title);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b("FriendFragment" + mCatalog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(FriendEvent event) {
        switch (event.eventType) {
            case 0:
            case 1:
                // A reload is queued only when no data is loaded yet; otherwise the event has no
                // effect.
                if (!isDataLoaded()) {
                    stopLoadingMore();
                }
                break;
        }

    }
}
