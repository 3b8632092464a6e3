/*
 * Runs a group detail screen: a collapsible header with group info and join controls, above a
 * three-page tabbed article list. When the view is created, it builds the header and loads the
 * group, from the network when online or from a serialized cache when offline. It then measures
 * the header heights and sets up the pager. Loaded ArticleList data goes through showArticleList
 * into bindGroupInfo, which fills the header, picks the join button state and drops the header for
 * topic groups. Page fragments report list scrolling through ScrollTabHolder callbacks, and the
 * shared header is shifted up by the list's scroll offset, capped at the header height. The
 * articleList field is shared state read by clicks, sharing, shortcut creation and the unread dot.
 */
package com.pririlor.huochai.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.FlowUserAdapter;
import com.pririlor.huochai.adapter.LinearUserAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseActivity;
import com.pririlor.huochai.base.HeaderViewPagerFragment;
import com.pririlor.huochai.bean.ArticleList;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.cache.CacheManager;
import com.pririlor.huochai.fragment.scrolltab.ScrollTabHolder;
import com.pririlor.huochai.fragment.scrolltab.ScrollTabHolderFragment;
import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.ui.ShareDialog;
import com.pririlor.huochai.ui.dialog.InputDialog;
import com.pririlor.huochai.ui.empty.EmptyLayout;
import com.pririlor.huochai.util.DialogHelp;
import com.pririlor.huochai.util.ImageUtils;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.util.URLsUtils;
import com.pririlor.huochai.widget.FlowLayout;
import com.pririlor.huochai.widget.LinearLayoutForListView;
import com.pririlor.huochai.widget.RoundView;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class NewGroupDetailFragment extends HeaderViewPagerFragment implements ViewPager.OnPageChangeListener, ScrollTabHolder {

	/**
	 * Arguments key that holds the group id; onViewCreated reads it with a default of 0.
	 */
	public static final String CATALOG_BUNDLE_KEY = "BUNDLE_KEY_CATALOG";
	/**
	 * Prefix for the cache key; getCacheKey appends the group id.
	 */
	private static final String CACHE_KEY_PREFIX = "groupdetail";
	private static final String INVITE_TIP_ID = "GroupInviteTipId";

	LinearLayout headerLayout;
	RoundView groupIconView;
	TextView titleView;
	TextView descView;
	TextView leaderNameView;
	Button joinButton;
	TextView joinCountView;
	ImageView publishImageView;
	RelativeLayout joinCountContainer;
	ArticleList articleList;
	protected MyViewPagerAdapter pagerAdapter;
	LinearLayout contentLayout;
	private RelativeLayout expandLayout;
	ImageView collapseIcon;
	ImageView expandIcon;
	private Animation expandAnim;
	private Animation collapseAnim;
	private LinearLayoutForListView userListView;
	LinearUserAdapter userAdapter;
	private FlowUserAdapter flowUserAdapter;
	private List<String> tabTitles;
	Context context;
	private LinearLayout joinOperLayout;
	private LinearLayout creatorLayout;
	private FrescoImageView leaderAvatarView;
	private LinearLayout tutorsLayout;
	private FlowLayout tutorsFlowLayout;
	/**
	 * Starts at 1 but is replaced from the arguments in onViewCreated and from saved state in
	 * onCreateView.
	 */
	protected int groupId = 1;
	/**
	 * Tracks the header content state that toggleExpand flips; it must match the expand or
	 * collapse animation last started.
	 */
	private boolean expanded = false;
	/**
	 * Lets bindGroupInfo auto-expand the header once for a user who has not joined; later rebinds
	 * leave the header as the user set it.
	 */
	protected boolean autoExpandPending = true;
	/**
	 * Sum of topHeight and bottomHeight; each page fragment uses it as its header offset.
	 */
	int totalHeaderHeight = 0;
	/**
	 * Measured height of the group info header; it is the most the header can scroll away, and it
	 * drops to 0 for topic groups.
	 */
	int topHeight = 0;
	/**
	 * Created once in setupViewPager and reused if the pager is set up again, so pages keep their
	 * state.
	 */
	protected ArrayList<ScrollTabHolderFragment> fragments = new ArrayList<ScrollTabHolderFragment>();
	private int currentPage = 0;
	/**
	 * Height taken by the tab strip: its height plus bottom margin plus the divider height.
	 */
	int bottomHeight = 0;
	/**
	 * Receives the group detail request made in loadGroupDetail and holds a reference to this
	 * fragment.
	 */
	protected final AsyncHttpResponseHandler responseHandler = new GroupDetailResponseHandler(this);

	/**
	 * Static helper that lets code holding this fragment show the invite tip after the given
	 * delay.
	 */
	static void access$4700(NewGroupDetailFragment fragment, int i) {
		fragment.showInviteTip(i);
	}

	@Override
	protected boolean isHeaderEnabled() {
		return true;
	}

	@Override
	protected boolean isTabsEnabled() {
		return true;
	}

	@Override
	protected void openGroupManage() {
		// Only admins open the manage screen (request code 1001); others get a toast. This reads
		// articleList, so it expects data to have loaded.
		if (articleList.is_admin()) {
			UIHelper.openGroupManageFromFragment(this, groupId, 1001);
		} else {
			AppContext.showToast(getString(R.string.no_group_manage_error));
		}
	}

	@Override
	protected boolean isShortcutEnabled() {
		return true;
	}

	@Override
	protected void createShortcut() {
		// The shortcut needs the group's id and title, so nothing happens before the data has
		// loaded.
		if (articleList == null || articleList.getGroup() == null) {
			return;
		}
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

		// 快捷方式的图标和名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, ImageUtils.getSavedBitmap(getActivity(), "group_" + articleList.getGroup().getId() + ".jpg"));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, articleList.getGroup().getTitle());
		shortcut.putExtra("duplicate", false); // 不允许重复创建

		// The launcher shortcut opens MainActivity with extras naming the group page URL and the
		// tab to show.
		Intent shortcutIntent = new Intent(getActivity(), MainActivity.class);
		shortcutIntent.putExtra("action_type", "index");
		shortcutIntent.putExtra("url", "http://www.groupsite.example/g/" + articleList.getGroup().getId() + "/");
		shortcutIntent.putExtra("main_tab", "notice");

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

		// 广播通知桌面去创建
		getActivity().sendBroadcast(shortcut);
		AppContext.showToastShort(R.string.group_shortcut_create);
		// Stops further taps on the shortcut control so the broadcast is not repeated from this
		// view.
		shortcutView.setClickable(false);
	}

	@Override
	protected boolean isShareEnabled() {
		return true;
	}

	@Override
	protected void showShareDialog() {
		if (articleList == null || articleList.getGroup() == null) {
			return;
		}
		MobclickAgent.c(getActivity(), "share_group");
		// A private group where the user has an admin status above 0 goes to the private invite
		// screen. Every other case gets the generic share dialog filled by the getShare* helpers.
		if (articleList.getGroup() != null && articleList.getGroup().getIs_private() && articleList.getGroup().getAdmin_status() > 0) {
			UIHelper.openInvitePGroup(articleList.getGroup().getId(), getActivity());
		} else {
			ShareDialog shareDialog = new ShareDialog(getActivity());
			shareDialog.setCancelable(true);
			shareDialog.setCanceledOnTouchOutside(true);
			shareDialog.setTitle(R.string.invite_friends);
			shareDialog.setShareInfo(getShareTitle(), getShareContent(), getShareUrl(), getShareImageUrl(), 0, groupId);
			shareDialog.show();
		}
	}

	@Override
	public void onViewCreated(View root) {
		super.onViewCreated(root);
		menuView.setVisibility(View.GONE);

		// Arguments win over any id restored in onCreateView; a missing key gives group id 0.
		Bundle args = getArguments();
		if (args != null) {
			groupId = args.getInt(CATALOG_BUNDLE_KEY, 0);
		}

		context = AppManager.getInstance().getCurrentActivity();

		publishImageView = (ImageView) root.findViewById(R.id.article_publish_iv);
		publishImageView.setVisibility(View.VISIBLE);
		publishImageView.setOnClickListener(this);

		// The header must be added to headerContainer before it is measured below, or topHeight
		// would leave it out.
		initHeaderViews();

		// The load starts before the pager exists; results are bound into header views that
		// initHeaderViews has just created.
		loadGroupDetail(shouldSkipLoad());

		// Must be set before setupViewPager, because the adapter constructor adds one tab view per
		// title.
		tabTitles = Arrays.asList(getResources().getStringArray(R.array.grouphome_viewpage_arrays));

		// UNSPECIFIED specs measure the header at its natural height, e.g. 400 px with a 48 px
		// tab, no margin and a 1 px divider gives totalHeaderHeight 449.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		headerContainer.measure(widthMeasureSpec, heightMeasureSpec);
		topHeight = headerContainer.getMeasuredHeight();

		LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) tabStrip.getLayoutParams();
		bottomHeight = tabParams.height + tabParams.bottomMargin + tabDivider.getLayoutParams().height;
		totalHeaderHeight = topHeight + bottomHeight;
		// Runs last so each new page fragment is given the final totalHeaderHeight.
		setupViewPager();
	}

	@Override
	public void initData() {
	}

	private void initHeaderViews() {

		// Inflated with the current activity as context and no parent; it is attached to
		// headerContainer further down.
		headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.group_detail_header_new, null, false);
		contentLayout = (LinearLayout) headerLayout.findViewById(R.id.group_detail_content_ll);
		joinOperLayout = (LinearLayout) headerLayout.findViewById(R.id.group_join_oper_ll);
		expandLayout = (RelativeLayout) headerLayout.findViewById(R.id.group_detail_expand_rl);
		collapseIcon = (ImageView) headerLayout.findViewById(R.id.group_detail_shouqi_iv);
		expandIcon = (ImageView) headerLayout.findViewById(R.id.group_detail_expand_iv);
		groupIconView = (RoundView) headerLayout.findViewById(R.id.group_detail_icon_rv);
		groupIconView.setOnClickListener(this);
		titleView = (TextView) headerLayout.findViewById(R.id.group_detail_title_tv);
		descView = (TextView) headerLayout.findViewById(R.id.group_detail_des);
		leaderNameView = (TextView) headerLayout.findViewById(R.id.group_leader_username);
		joinButton = (Button) headerLayout.findViewById(R.id.group_join_bt);
		joinButton.setOnClickListener(this);
		joinCountView = (TextView) headerLayout.findViewById(R.id.group_join_count);
		joinCountContainer = (RelativeLayout) headerLayout.findViewById(R.id.group_join_count_content);
		joinCountContainer.setOnClickListener(this);
		userListView = (LinearLayoutForListView) headerLayout.findViewById(R.id.grid_detail_account);
		// The linear adapter lists members and the flow adapter lists sub-admins; both start empty
		// and bindGroupInfo fills them.
		userAdapter = new LinearUserAdapter(context, new ArrayList<>());
		flowUserAdapter = new FlowUserAdapter(context, new ArrayList<>());
		userListView.setAdapter(userAdapter);
		userListView.setOnItemClickListener(new GroupMemberClickListener(this));

		expandAnim = AnimationUtils.loadAnimation(context, R.anim.anim_expand);
		expandAnim.setAnimationListener(new HeaderExpandAnimationListener(this));
		collapseAnim = AnimationUtils.loadAnimation(context, R.anim.anim_collapse);
		collapseAnim.setAnimationListener(new HeaderCollapseAnimationListener(this));
		// The expand and collapse animation listeners and the toggle click listener each hold this
		// fragment.
		expandLayout.setOnClickListener(new HeaderToggleClickListener(this));

		// The header starts collapsed, so only the expand icon shows until toggleExpand runs.
		expanded = false;
		contentLayout.setVisibility(View.GONE);
		expandIcon.setVisibility(View.VISIBLE);
		collapseIcon.setVisibility(View.GONE);

		headerContainer.addView(headerLayout);

		tutorsFlowLayout = (FlowLayout) headerLayout.findViewById(R.id.flow_layout_tutors);
		tutorsFlowLayout.setAdapter(flowUserAdapter);
		creatorLayout = (LinearLayout) headerLayout.findViewById(R.id.ll_group_creator);
		creatorLayout.setOnClickListener(this);
		leaderAvatarView = (FrescoImageView) headerLayout.findViewById(R.id.av_group_leader);
		tutorsLayout = (LinearLayout) headerLayout.findViewById(R.id.ll_group_tutors);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			if (savedInstanceState != null) {
				// Restores the id written by onSaveInstanceState under "group_id"; the value is
				// unboxed from Integer.
				groupId = (Integer) savedInstanceState.getSerializable("group_id");
				TLog.logInfo("readCatelog " + groupId);
			}
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("group_id", groupId);
	}

	/**
	 * Flips the expanded flag and plays the matching animation on the content area. clearAnimation
	 * first stops any animation still running so the two cannot overlap.
	 */
	protected void toggleExpand() {
		if (!expanded) {
			expanded = true;
			contentLayout.clearAnimation();
			contentLayout.startAnimation(expandAnim);
		} else {
			expanded = false;
			contentLayout.clearAnimation();
			contentLayout.startAnimation(collapseAnim);
		}
	}

	/**
	 * Protected hook passed to loadGroupDetail from onViewCreated; it always returns false here.
	 */
	protected boolean shouldSkipLoad() {
		return false;
	}

	/**
	 * 加载小组详情
	 *
	 * @param refresh
	 */
	protected void loadGroupDetail(boolean refresh) {
		// The key is computed up front because the offline branch reads the cache under it.
		String key = getCacheKey();
		TLog.logInfoWithTag("detail", key);

		// Shows the loading state; showArticleList hides it once data arrives.
		errorView.setErrorType(EmptyLayout.NETWORK_LOADING);

		// Online, the request result goes to responseHandler; offline, the cached ArticleList is
		// read in the background instead.
		if (TDevice.hasInternet()) {
			// 网络连接
			HuochaiApi.getGroupDetail(groupId, 1, responseHandler);
		} else {
			readCache(key);
		}
	}

	/**
	 * 读取缓存
	 */
	protected void readCache(String key) {
		// Uses the application context, so the task never holds the activity.
		new ReadCacheTask(AppContext.context()).execute(key);
	}

	/**
	 * 获取Cache Key
	 */
	protected String getCacheKey() {
		// For example, group 42 gives "groupdetail42"; ReadCacheTask and SaveCacheTask both use
		// this key.
		return CACHE_KEY_PREFIX + groupId;
	}

	/**
	 * 展示文章列表
	 *
	 * @param list
	 */
	protected void showArticleList(ArticleList list) {
		// Binding works from the parameter, and the field is updated afterwards for later clicks
		// and sharing.
		errorView.setErrorType(EmptyLayout.HIDE_LAYOUT);
		bindGroupInfo(list);
		this.articleList = list;
	}

	protected void bindGroupInfo(ArticleList list) {
		// Without a group there is nothing to bind, so the views keep their previous contents.
		if (list == null || list.getGroup() == null) {
			return;
		}
		titleView.setText(list.getGroup().getTitle());
		if (list.getGroup().getAbout() != null) {
			descView.setText(list.getGroup().getAbout());
		}
		if (list.getGroup().getAvatar_id() != null) {
			groupIconView.setImage(URLsUtils.getQiniuUrl(list.getGroup().getAvatar_id()), list.getGroup().getId());
		}
		if (list.getGroup().getCreator_info() != null) {
			leaderNameView.setText(list.getGroup().getCreator_info().getUsername());
			leaderAvatarView.a(list.getGroup().getCreator_info().getAvatar());
		}

		joinCountView.setText(list.getGroup().getUser_num() + " " + list.getGroup().getFake_user_title());

		// An admin status of 1 in a group that is not frozen hides the join controls entirely.
		if (list.getGroup().getAdmin_status() == 1 && list.getGroup().getFrozen_time() == 0) {
			// 如果是管理员或创建者，则不显示加入小组控制栏
			joinOperLayout.setVisibility(View.GONE);
		}
		// Freezing overrides join status: status 0 shows a disabled frozen label, and anything
		// else offers to request unfreezing.
		if (list.getGroup().getFrozen_time() > 0) {
			if (list.getGroup().getAdmin_status() == 0) {
				joinButton.setText("已冻结");
				joinButton.setActivated(false);
			} else {
				joinButton.setText("申请解冻");
				joinButton.setActivated(true);
			}
		} else if (list.getJoin_status() == 0) {
			// 已加入
			joinButton.setText("退出小组");
			joinButton.setActivated(false);
		} else if (list.getJoin_status() == 1 || list.getJoin_status() == -2) {
			if (list.getJoin_status() == 1) {
				// 申请中
				joinButton.setText("等待批准");
			} else {
				if (list.getGroup().getIs_private()) {
					joinButton.setText("申请加入");
				} else {
					joinButton.setText("加入小组");
				}
			}
			joinButton.setActivated(true);

			if (autoExpandPending) {
				toggleExpand();
				autoExpandPending = false;
			}
		}
		if (list.is_admin() && menuView != null) {
			menuView.setVisibility(View.VISIBLE);
		}

		// Clears before adding so a rebind from cache then network does not list members twice.
		userAdapter.clear();
		userAdapter.addData(list.getGroup().getUsers());

		// Topic groups drop the info header, so only the tab strip stays above the lists. Each
		// page fragment is told the smaller header height.
		if (list.getGroup().getIs_topic()) {
			// 话题小组，不显示头部
			headerContainer.removeView(headerLayout);
			topHeight = 0;
			totalHeaderHeight = bottomHeight;
			if (fragments != null) {
				for (ScrollTabHolderFragment fragment : fragments) {
					fragment.setHeaderHeight(totalHeaderHeight);
				}
			}
			((BaseActivity) getActivity()).setTitle("话题: " + list.getGroup().getTitle());
		}
		// The tutors row is hidden when the sub-admin list is null or empty; otherwise the flow
		// layout is refilled and given a click listener for this list.
		if (list.getGroup().getSub_admin() == null || list.getGroup().getSub_admin().size() == 0) {
			tutorsLayout.setVisibility(View.GONE);
		} else {
			flowUserAdapter.clear();
			flowUserAdapter.addData(list.getGroup().getSub_admin());
			tutorsFlowLayout.setOnItemClickListener(new GroupSubAdminClickListener(this, list));
		}

		updateUnreadIcon(list.getGroup().isHas_unread_essential());
	}

	/**
	 * Shows or hides the dot view inside the last tab. Each step is checked for null or emptiness,
	 * so calling it before the tabs exist does nothing.
	 */
	public void updateUnreadIcon(boolean hasUnread) {
		if (tabStrip != null && tabStrip.getChildCount() > 0) {
			ViewGroup tabContainer = tabStrip.getTabs();
			if (tabContainer != null && tabContainer.getChildCount() > 0) {
				View lastTab = tabContainer.getChildAt(tabContainer.getChildCount() - 1);
				if (lastTab != null) {
					View dotView = lastTab.findViewById(R.id.iv_tab_title);
					if (dotView != null) {
						if (hasUnread) {
							dotView.setVisibility(View.VISIBLE);
						} else {
							dotView.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}

	/**
	 * 解析服务器返回的response转换为制定java bean
	 *
	 * @param is
	 *            服务器返回的response
	 * @return
	 */
	protected ArticleList parseResponse(ByteArrayInputStream is) {
		// The parsed result is stored in the articleList field as well as returned. If an
		// OutOfMemoryError is caught, the field keeps its earlier value and that value is
		// returned.
		try {
			String reponseString = StringUtils.streamToString(is);
			TLog.logInfoWithTag("response", reponseString);
			Gson gson = new Gson();
			articleList = gson.fromJson(reponseString, ArticleList.class);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return articleList;
	}

	/**
	 * Reads the cached ArticleList on a background thread and binds it on the main thread.
	 */
	private class ReadCacheTask extends AsyncTask<String, Void, ArticleList> {
		/**
		 * Weakly held so that, if the context has been collected, the task returns null instead of
		 * keeping it alive.
		 */
		private final WeakReference<Context> contextRef;

		private ReadCacheTask(Context context) {
			contextRef = new WeakReference<>(context);
		}

		@Override
		protected ArticleList doInBackground(String... params) {
			return loadCache(params);
		}

		protected ArticleList loadCache(String... params) {
			Context context = contextRef.get();
			ArticleList cache;
			if (context != null) {
				// A missing cache entry gives null; any stored object is cast to ArticleList.
				Serializable obj = CacheManager.readObject(context, params[0]);
				if (obj == null) {
					cache = null;
				} else {
					cache = (ArticleList) obj;
				}
			} else {
				cache = null;
			}
			return cache;
		}

		protected void onCacheLoaded(ArticleList result) {
			super.onPostExecute(result);
			// A null result, from no cache or a lost context, leaves the screen in the loading
			// state.
			if (result != null) {
				showArticleList(result);
			}
		}

		@Override
		protected void onPostExecute(ArticleList result) {
			onCacheLoaded(result);
		}
	}

	private void setupViewPager() {
		// Pages are created only the first time, as three GroupArticleFragment instances indexed 0
		// to 2. Each gets the header height and group id.
		if (fragments.isEmpty()) {
			for (int i = 0; i < 3; i++) {
				GroupArticleFragment f = new GroupArticleFragment();
				f.setup(i, totalHeaderHeight, groupId);
				fragments.add(f);
			}
		}
		pagerAdapter = new MyViewPagerAdapter(getChildFragmentManager(), fragments);
		pagerAdapter.setScrollTabHolder(this);
		// The adapter must be set before the tab strip is bound to the pager and before the saved
		// currentPage is restored.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentPage);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(this);
	}

	/**
	 * Serves the fixed list of page fragments and builds one tab view per title when constructed.
	 */
	final class MyViewPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<ScrollTabHolderFragment> fragments;

		private ScrollTabHolder scrollTabHolder;
		private SparseArrayCompat<ScrollTabHolder> tabHolders;

		// 不销毁页面
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
			this.scrollTabHolder = scrollTabHolder;
		}

		public MyViewPagerAdapter(FragmentManager fm, ArrayList<ScrollTabHolderFragment> fragments) {
			super(fm);
			// A null list fails fast. Every element is cast to ScrollTabHolder, so each must
			// implement it.
			if (fragments == null) {
				throw new NullPointerException("the fragments must be unNull");
			}
			this.fragments = fragments;
			tabHolders = new SparseArrayCompat<>();
			for (int i = 0; i < this.fragments.size(); i++) {
				// Keys run 0 to size-1 in order, so valueAt(position) in onPageSelected returns
				// the holder of that page.
				tabHolders.put(i, (ScrollTabHolder) fragments.get(i));
			}
			// Each adapter construction adds a tab view for every title to tabStrip.
			for (String title : tabTitles) {
				View view = LayoutInflater.from(context).inflate(R.layout.base_viewpage_fragment_tab_item, null, false);
				TextView titleTv = (TextView) view.findViewById(R.id.tab_title);
				titleTv.setText(title);
				tabStrip.addTab(view);
			}
		}

		@Override
		public Fragment getItem(int position) {
			ScrollTabHolderFragment fragment = fragments.get(position);
			// Re-attaches the scroll holder each time a page is requested, so the page reports its
			// scrolling back here.
			if (scrollTabHolder != null)
				fragments.get(position).setScrollTabHolder(scrollTabHolder);

			return fragment;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles come from the string array by position, so it needs at least as many entries
			// as there are fragments.
			return tabTitles.get(position);
		}

		public SparseArrayCompat<ScrollTabHolder> getTabHolders() {
			return tabHolders;
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Saved so setupViewPager can reopen the same page.
		currentPage = position;
		ScrollTabHolder currentHolder = pagerAdapter.getTabHolders().valueAt(position);
		// Passes the header's current translation to the new page so its list can line up with
		// where the header now sits.
		currentHolder.adjustScroll((int) ViewHelper.getTranslationY(parallaxView));

		if (fragments != null) {
			for (ScrollTabHolderFragment fragment : fragments) {
				fragment.setHeaderHeight(totalHeaderHeight);
			}
			// 切换到最后一页时清除未读红点
			if (position == fragments.size() - 1) {
				if (articleList != null && articleList.getGroup() != null
						&& articleList.getGroup().isHas_unread_essential()) {
					articleList.getGroup().setHas_unread_essential(false);
					updateUnreadIcon(false);
					new SaveCacheTask(AppContext.context(), articleList, getCacheKey()).execute();

				}

			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	/**
	 * Writes a serializable object to the cache under a key on a background thread.
	 */
	class SaveCacheTask extends AsyncTask<Void, Void, Void> {
		private final WeakReference<Context> contextRef;
		private final Serializable article;
		private final String cacheKey;

		@Override
		protected Void doInBackground(Void... params) {
			return saveCache(params);
		}

		SaveCacheTask(Context context, Serializable list, String cacheKey) {
			contextRef = new WeakReference<>(context);
			this.article = list;
			this.cacheKey = cacheKey;
		}

		protected Void saveCache(Void... params) {
			Context context = contextRef.get();
			// Runs with whatever the weak reference returns, which may be null if the context has
			// been collected.
			CacheManager.saveObject(context, article, cacheKey);
			return null;
		}
	}

	@Override
	public void adjustScroll(int scrollHeight) {
		// Moves the shared header up by the given amount, e.g. 120 gives translationY -120.
		ViewHelper.setTranslationY(parallaxView, -scrollHeight);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
		// Only the page currently showing moves the header; scroll events from pages off screen
		// are ignored.
		if (viewPager.getCurrentItem() == pagePosition) {
			int scrollY = getListScrollY(view);
			// 头部最多滚出自身高度
			if (scrollY >= topHeight) {
				scrollY = topHeight;

			}
			ViewHelper.setTranslationY(parallaxView, -scrollY);
		}
	}

	/**
	 * Estimates list scroll from the first visible child, e.g. item 0 with top -120 gives 120.
	 * Past item 1, topHeight is added, so item 2 with top -50 and topHeight 300 gives 350. An
	 * empty list gives 0.
	 */
	public int getListScrollY(AbsListView view) {
		int scrollY = 0;
		View firstVisibleChild = view.getChildAt(0);
		if (firstVisibleChild != null) {
			int firstVisibleItem = view.getFirstVisiblePosition();
			int top = firstVisibleChild.getTop();
			// 已越过头部时，按头部高度计
			if (firstVisibleItem > 1) {
				scrollY = topHeight;
			}
			scrollY += -top;
		}
		return scrollY;
	}

	private String getShareTitle() {
		String title = "";
		// Topic groups get a topic title and content with the group link; other groups get an
		// invite naming the current user and the group.
		if (articleList.getGroup().getIs_topic()) {
			title = String.format("%s - 话题 － 火柴", articleList.getGroup().getTitle());
		} else {
			title = String.format("%s 邀请你加入『%s』小组 - 火柴", AppContext.getInstance().getUserName(), articleList.getGroup().getTitle());
		}
		return title;
	}

	private String getShareContent() {

		String content = "";
		if (articleList.getGroup().getIs_topic()) {
			content = String.format("%s %s/g/%s", articleList.getGroup().getTitle(), "http://www.groupsite.example", articleList.getGroup().getId());
		} else {
			content = String.format("%s 邀请你加入『%s』小组 %s - 火柴", AppContext.getInstance().getUserName(), articleList.getGroup().getTitle(), articleList.getGroup().getAbout());
		}
		return content;
	}

	private String getShareUrl() {
		// The invite link carries the group id and the sharing user's id as share_uid.
		String shareUrl = String.format("%s/g/%s/invite/?share_uid=%s", "http://www.groupsite.example", articleList.getGroup().getId(), AppContext.getInstance().getUserId());
		return shareUrl;
	}

	private String getShareImageUrl() {
		String avatarId = articleList.getGroup().getAvatar_id();
		// Groups without an avatar share a default logo image.
		if (StringUtils.isEmpty(avatarId)) {
			return "http://www.groupsite.example/static/img/logo.jpg";
		} else {
			String imageUrl = String.format("%s", URLsUtils.getQiniuUrl(articleList.getGroup().getAvatar_id()));
			return imageUrl;
		}
	}

	@Override
	public void onClick(View v) {
		// Every click in this fragment first requires a login; logged-out users are sent to the
		// login screen.
		if (!AppContext.getInstance().isLoggedIn()) {
			// 若未登录提示
			UIHelper.showLogin(context);
			return;
		} else {
			switch (v.getId()) {
			case R.id.article_publish_iv:
				MobclickAgent.c(context, "publish_in_group");
				// Publishing needs the loaded group id, and a toast covers the case where data has
				// not loaded.
				if (articleList != null && articleList.getGroup() != null) {
					UIHelper.openPublishArticle(context, articleList.getGroup().getId());
				} else {
					AppContext.showToast("数据异常,请稍后再试!");
				}
				break;
			case R.id.group_new_frame:
				UIHelper.openGroupSorted(context, articleList.getGroup().getId(), 1);
				break;
			case R.id.group_join_count_content:
				MobclickAgent.c(context, "view_group_member");
				UIHelper.openGroupAccount(context, groupId);
				break;
			case R.id.group_join_bt:
				if (articleList == null || articleList.getGroup() == null) {
					AppContext.showToast("数据异常,请稍后再试!");
					break;
				}

				// A frozen group where the admin status is not 0 goes to the unfreeze confirmation
				// and returns at once, skipping join and quit handling.
				if (articleList.getGroup().getFrozen_time() > 0 && articleList.getGroup().getAdmin_status() != 0) {
					// 小组被冻结，非组长时，显示申请解冻的按钮
					MobclickAgent.c(getActivity(), "unfreeze_group");
					DialogHelp.getConfirmDialog(getActivity(), "确认申请解冻小组吗？", new UnfreezeGroupConfirmListener(this)).show();
					return;
				}

				// Statuses -2 and 1 both lead to joining. Private, unfrozen groups ask for a
				// reason first; public, unfrozen groups join with an empty reason.
				if (articleList.getJoin_status() == -2 || articleList.getJoin_status() == 1) {
					MobclickAgent.c(getActivity(), "join_group_in_detail");
					final Group group = articleList.getGroup();
					if (group.getIs_private() && group.getFrozen_time() == 0) {
						final InputDialog inputDialog = new InputDialog(getActivity(), "");
						inputDialog.setTitle("请输入申请理由");
						inputDialog.setPositiveButton("确定", new JoinGroupReasonConfirmListener(this, inputDialog, group));
						inputDialog.show();
					} else {
						if (group.getFrozen_time() == 0) {
							joinGroup(group, "");
						}
					}
				} else if (articleList.getJoin_status() == 0 && articleList.getGroup().getFrozen_time() == 0) {
					MobclickAgent.c(getActivity(), "quit_group");
					DialogHelp.getConfirmDialog(getActivity(), "确认退出小组吗？", new QuitGroupConfirmListener(this)).show();
				}
				break;
			case R.id.ll_group_creator:
				MobclickAgent.c(context, "view_group_leader");
				if (articleList != null && articleList.getGroup() != null && articleList.getGroup().getCreator_info() != null) {
					UIHelper.openUserProfile(context, articleList.getGroup().getCreator_id(), articleList.getGroup().getCreator_info().getUsername());
				}
				break;
			case R.id.group_detail_icon_rv:
				if (articleList == null || articleList.getGroup() == null) {
					break;
				}
				ArrayList<String> imageUrls = new ArrayList<String>();
				// Opens the group avatar in the image slider as a one-image list starting at index
				// 0.
				imageUrls.add(URLsUtils.getQiniuUrl(articleList.getGroup().getAvatar_id(), true));
				UIHelper.openImageSlider(getActivity(), imageUrls, 0);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows loading and sends the follow request with the reason. The handler receives this
	 * fragment and the group.
	 */
	protected void joinGroup(final Group group, String reason) {
		showLoading();
		HuochaiApi.followGroup(groupId, reason, new GroupDetailJoinResponseHandler(this, group));
	}

	/**
	 * Protected hook that always returns false here.
	 */
	protected boolean isLazyLoadEnabled() {
		return false;
	}

	/**
	 * Builds a showcase anchored at tipAnchor with the invite text, a dark overlay color,
	 * INVITE_TIP_ID and the given delay.
	 */
	private void showInviteTip(int delay) {
		new MaterialShowcaseView.Builder(getActivity())
				.a(tipAnchor)
				.d()
				.a(R.string.invite_friend_to_group)
				.a(true)
				.c(getResources().getColor(R.color.dark_alpha_black))
				.a(INVITE_TIP_ID)
				.g(delay)
				.i();

	}
}
