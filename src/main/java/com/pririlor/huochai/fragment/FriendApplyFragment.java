/*
 * Shows the list of pending friend applications, fetched twenty at a time from
 * HuochaiApi.getApplications and decoded by Gson into a FindUserList. The inherited list logic
 * calls loadFromNetwork, then passes the response stream to parseStream or a cached Serializable
 * to parseCache, and fills the FriendAdapter built in shouldRefreshOnResume. The needsReload flag
 * ties the lifecycle and events together. onActivityCreated sets it, and so does a FriendEvent of
 * type 0 or 1 while no data is loaded. The next onResume clears it and calls refreshData2 once.
 * Tapping a row opens that user's profile.
 */
package com.pririlor.huochai.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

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
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;

import java.io.InputStream;
import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 好友申请列表
 */
public class FriendApplyFragment extends BaseRefreshListFragment<User> {

	protected static final String TAG = FriendApplyFragment.class
			.getSimpleName();
	private static final String APPLY_LIST_KEY = "friend_apllylist";
	/**
	 * Set by stopRefresh and cleared by onResume before it reloads, so one request to reload leads
	 * to exactly one refreshData2.
	 */
	private boolean needsReload = false;

	@Override
	protected ListEntity parseStream(InputStream is ) throws Exception{
		return parseUserList(is);
	}

	@Override
	protected ListEntity parseCache(Serializable serializable){
		return toUserList(serializable);
	}

	@Override
	protected ListBaseAdapter createAdapter() {
		// shouldRefreshOnResume does not check any refresh state here; it only builds and returns
		// the adapter.
		return shouldRefreshOnResume();
	}

	private Context context;

	@Override
	public void initViews(View view) {
		context = AppManager.getInstance().getCurrentActivity();
		super.initViews(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		EventBus.getDefault().register(this);
		// stopRefresh only sets needsReload, so the first onResume after creation triggers
		// refreshData2.
		stopRefresh();
	}

	@Override
	protected String getEmptyContent() {
		// Catalog 1 or a logged-out user gets the no-applications text; any other catalog with a
		// logged-in user falls back to the base text.
		if (mCatalog != 1 && AppContext.getInstance().isLoggedIn()) {
			return super.getEmptyContent();
		} else {
			return getString(R.string.no_apply_friends);
		}
	}

	@Override
	protected boolean isCacheEnabled() {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is shifted by one leading row, so position 1 maps to data index 0. Position
		// 0, or anything past the loaded data such as a footer row, returns early.
		final int adjPosition = position - 1;
		if (adjPosition < 0 || adjPosition >= mAdapter.getDataCount()) {
			return;
		}
		User user = mAdapter.getItemAt(adjPosition);
		if (user != null) {
			UIHelper.openUserProfile(getActivity(), user.getId(),user.getUsername());
		}
	}

	protected FriendAdapter shouldRefreshOnResume() {
		FriendAdapter adapter = new FriendAdapter();
		// Mode 3 is the adapter variant used for this list, and load-more is switched off on it.
		adapter.setMode(3);
		adapter.setHasMore(false);
		return adapter;
	}

	@Override
	protected String getCacheKeyPrefix() {
		// Appends catalog to the key so each catalog keeps its own cached list.
		return APPLY_LIST_KEY + mCatalog;
	}

	protected FindUserList parseUserList(InputStream is) throws Exception {
		FindUserList userList;
		// Any read or parse failure is logged and passed on to the caller.
		try {
			String result = StringUtils.streamToString(is);
			TLog.logInfoWithTag("response", result);
			Gson gson = new Gson();
			userList = gson.fromJson(result, FindUserList.class);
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
		// The cast only succeeds for a cache entry that was stored as a FindUserList; any other
		// type throws ClassCastException.
		return (FindUserList) seri;
	}

	@Override
	protected void loadFromNetwork() {
		HuochaiApi.getApplications(mCurrentPage, getPageSize(),
				responseHandler);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needsReload) {
			needsReload = false;
			refreshData2();
		}
		MobclickAgent.a("FriendApplyFragment");
	}

	private void stopRefresh() {
		needsReload = true;
	}
	
	@Override
	protected boolean isCacheExpirable() {
		// Cached applications are never treated as expired, so the cached list stays usable until
		// it is replaced.
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.b("FriendApplyFragment");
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
			// Only asks for a reload when nothing is loaded yet; once data is shown, these events
			// are ignored.
			if (!isDataLoaded()) {
				stopRefresh();
			}
			break;
		}

	}
}
