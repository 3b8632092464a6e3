/*
 * Shows a pull-to-refresh list of groups whose behaviour depends on the catalog value. The catalog
 * decides where data comes from (a user's groups by id, or a paged list by catalog), whether the
 * list is cached (only TYPE_MY), whether more pages load, what the empty text says and where a
 * tapped row leads. Network responses are parsed from JSON with Gson, and cached data is cast
 * back. LoginEvent and GroupEvent subscribers refresh the list or clear its cache. In
 * TYPE_PICK_FOR_EMOJI mode, a tap returns the group title to the calling activity.
 */
package com.pririlor.huochai.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.GroupAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.GroupList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.emoji.KJEmojiFragment;
import com.pririlor.huochai.event.GroupEvent;
import com.pririlor.huochai.event.LoginEvent;
import com.pririlor.huochai.interf.OnTabReselectListener;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.UIHelper;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 小组列表界面
 */
public class GroupFragment extends BaseRefreshListFragment<Group> implements
		OnTabReselectListener {

	/**
	 * The catalog is appended to give each catalog its own cache entry, e.g. catalog 1 gives
	 * "grouplist_1".
	 */
	private static final String CACHE_KEY_PREFIX = "grouplist_";

	/**
	 * These values are compared against the inherited catalog field throughout this class.
	 */
	public static final int TYPE_MY = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;
	public static final int TYPE_FOUR = 4;
	public static final int TYPE_FIVE = 5;
	public static final int TYPE_PICK_FOR_EMOJI = 6;

	protected static final String TAG = GroupFragment.class.getSimpleName();

	private LinearLayout searchFrame;

	@Override
	protected ListEntity parseStream(InputStream stream) throws Exception {
		return parseGroupList(stream);
	}

	@Override
	protected ListEntity parseCache(Serializable serializable) {
		return  castGroupList(serializable);
	}

	@Override
	protected ListBaseAdapter createAdapter() {
		return createGroupAdapter();
	}

	@Override
	public void initViews(View view) {
		// The search header appears only when the "isShowSearch" argument is true or absent, and
		// never in pick mode.
		if (getArguments().getBoolean("isShowSearch", true)
				&& mCatalog != TYPE_PICK_FOR_EMOJI) {
			addSearchHeader();
		}
		super.initViews(view);
		// For TYPE_MY, or when nobody is logged in, the refresh interval is 3600 * 2 = 7200.
		if (mCatalog == TYPE_MY || !AppContext.getInstance().isLoggedIn()) {
			setRefreshInterval(3600 * 2);
			setEmptyContent(getString(R.string.my_group_nodata_str));
		}
		// Runs last, so searchFrame is already set whenever a header was added and gets themed
		// too.
		applyTheme();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mCatalog != TYPE_PICK_FOR_EMOJI) {
			setHasOptionsMenu(true);
		}
		// register bus
		EventBus.getDefault().register(this);
	}

	@Override
	protected String getEmptyContent() {
		// These cases all show the no-group text; every other case uses the base class text.
		if (mCatalog == TYPE_MY
				|| mCatalog == TYPE_PICK_FOR_EMOJI
				|| !AppContext.getInstance().isLoggedIn())
			return getString(R.string.my_group_nodata_str);

		return super.getEmptyContent();
	}

	@Override
	protected boolean shouldShowEmptyView() {
		return false;
	}

	// 判断是否启用缓存策略
	@Override
	protected boolean isCacheEnabled() {
		// Only the TYPE_MY list is cached; the cache key and parseCache are keyed per catalog.
		return mCatalog == TYPE_MY ? true : false;
	}

	/**
	 * 添加头部搜索栏目
	 */
	private void addSearchHeader() {
		// The header occupies list positions, which onItemClick subtracts before indexing the
		// adapter.
		View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_cell_header, null);
		searchFrame = (LinearLayout) headerView
				.findViewById(R.id.cell_search_frame);
		searchFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records the "search_mygroup" analytics event before opening search.
				MobclickAgent.c(getActivity(), "search_mygroup");
				UIHelper.openSearch(v.getContext(), 1);
			}
		});
		mListView.getRefreshableView()
				.addHeaderView(headerView);
	}

	/** 创建小组适配器 */
	protected GroupAdapter createGroupAdapter() {
		GroupAdapter adapter = new GroupAdapter(getActivity());
		if (mCatalog == TYPE_TWO) {
			adapter.setMode(2);
		} else if (mCatalog == TYPE_MY) {
			adapter.setShowActions(true);
		}
		// The adapter mode always ends up equal to the catalog value.
		adapter.setMode(mCatalog);
		return adapter;
	}

	/** 获取小组列表缓存键 */
	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX + mCatalog;
	}

	/** 解析小组列表 */
	protected GroupList parseGroupList(InputStream is) throws Exception {
		GroupList list = null;
		try {
			String responseString = StringUtils.streamToString(is);
			Gson gson = new Gson();
			list = gson.fromJson(responseString, GroupList.class);
		} catch (Exception e) {
			TLog.logInfo(e.toString());
			throw e;
		}
		return list;
	}

	@Override
	protected boolean hasMoreData(List<Group> tatallistData) {
		// These catalogs are treated as a single page, so no further page is requested; TYPE_FOUR
		// and pick mode fetch by user id with no page number.
		if (mCatalog == TYPE_MY || mCatalog == TYPE_FOUR
				|| mCatalog == TYPE_PICK_FOR_EMOJI) {
			return false;
		} else {
			return super.hasMoreData(tatallistData);
		}
	}

	@Override
	protected int getPageSize() {
		return 20;
	}

	protected GroupList castGroupList(Serializable serializable) {
		// Cached entries are expected to be GroupList; any other Serializable throws
		// ClassCastException.
		return (GroupList) serializable;
	}

	@Override
	protected void loadFromNetwork() {
		if (mCatalog == TYPE_FOUR || mCatalog == TYPE_PICK_FOR_EMOJI) {
			// Without a "uid" argument, the logged-in user's own groups are loaded.
			HuochaiApi.getGroupsOfUser(getArguments().getInt("uid",
					AppContext.getInstance().getUserId()), responseHandler);
		} else {
			// Other catalogs are fetched page by page using the current page counter.
			HuochaiApi.getGroupList(mCatalog, mCurrentPage, responseHandler);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header rows shift positions. With one search header, position 0 gives -1 and is ignored,
		// and position 1 maps to item 0.
		int realPosition = position
				- mListView.getRefreshableView()
						.getHeaderViewsCount();
		if (realPosition < 0)
			return;
		Group group = mAdapter.getItemAt(realPosition);
		if (group == null)
			return;
		// TYPE_THREE opens group info, pick mode returns a result, and all other catalogs open
		// group detail.
		if (mCatalog == TYPE_THREE) {
			UIHelper.openGroup(view.getContext(),
					group.getId());
		} else if (mCatalog == TYPE_PICK_FOR_EMOJI) {
			// The intent only carries the "groupname" extra. Finishing the activity delivers
			// RESULT_OK with it to the caller.
			Intent intent = new Intent(getActivity(), KJEmojiFragment.class);
			intent.putExtra("groupname", group.getTitle());
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else {
			UIHelper.openGroup(view.getContext(), group.getId());
		}
	}

	@Override
	protected void setListData(List<Group> list) {
		super.setListData(list);
	}

	@Override
	public void refreshData() {
		performRefresh();
	}

	@Override
	public void onPageDisplayed() {
		scrollToTop();
	}

	/** 少量界面更新，即可对夜间模式做兼容 */
	private void applyTheme() {
		// 更新布局颜色
		llPtrlvList.setBackgroundResource(ThemeSwitchUtils.getBgColorRes());
		mListView.getRefreshableView()
				.setDivider(new ColorDrawable(getResources().getColor(
						ThemeSwitchUtils.getLineColorRes())));
		mListView.getRefreshableView().setDividerHeight(1);
		// This is null when no search header was added (pick mode or isShowSearch false).
		if (searchFrame != null) {
			searchFrame.setBackgroundResource(ThemeSwitchUtils
					.getWindowBgColorRes());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Mirrors the EventBus call made in onCreate(Bundle) and runs before the base onDestroy().
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.create_group_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.group_create:
			UIHelper.openGroupCreate(getActivity());
			break;
		}
		// Returns true for every item, including ones other than group_create.
		return true;
	}

	// 登录通知
	@Subscribe
	public void onEvent(LoginEvent event) {
		// TYPE_THREE ignores these events. For type 0, when z() is true only TYPE_MY refreshes
		// (via refreshData2); otherwise every catalog refreshes. Type 1 clears the cache.
		if (mCatalog != TYPE_THREE) {
			switch (event.eventType) {
			case 0:
				if (isResumed()) {
					if (mCatalog == TYPE_MY) {
						refreshData2();
					}
				} else {
					performRefresh();
				}
				TLog.logInfo("tologin");
				break;
			case 1:
				TLog.logInfo("todeletecache");
				clearCache();
				break;
			default:
				break;
			}
		}
	}

	// create or delete group event
	@Subscribe
	public void onEvent(GroupEvent event) {
		// Types 0 and 1 both refresh every catalog except TYPE_THREE; other types are ignored.
		switch (event.eventType) {
		case 0:
		case 1:
			if (mCatalog != TYPE_THREE) {
				performRefresh();
			}
			break;
		}
	}

}
