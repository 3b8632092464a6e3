/*
 * Shows the paged article list of one topic group whose id is mCatalog, fetched with
 * HuochaiApi.getGroupPosts, with the cache requested only when TDevice reports no internet.
 * Network responses are parsed from JSON into an ArticleList. Both the network and cache paths
 * store that list and its group title in fields. setListData reads the title for the activity
 * title, and the share menu reads the group from the list to build its text and link. The adapter
 * is tied to a broadcast receiver that is registered on InnerBroadcast only while the view exists,
 * and page views are reported to MobclickAgent on resume and pause.
 */
package com.pririlor.huochai.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.ArticleAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseActivity;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.ArticleList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.ui.ShareDialog;
import com.pririlor.huochai.util.ArticleAdapterBroadcastReceiver;
import com.pririlor.huochai.util.InnerBroadcast;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

public class TopicFragment extends BaseRefreshListFragment<Article> {

	/**
	 * Gets its adapter in createAdapter; registered in onViewCreated and unregistered in
	 * onDestroyView, so broadcasts reach the list only while the view exists.
	 */
	private ArticleAdapterBroadcastReceiver articleReceiver = new ArticleAdapterBroadcastReceiver();
	/**
	 * Joined with mCatalog in getCacheKeyPrefix so each topic caches under its own key, e.g.
	 * catalog 42 gives "topic_42".
	 */
	private static final String cacheKeyPrefix = "topic_";

	// 话题标题与列表数据，标题栏和分享时用到
	private String topicTitle;
	/**
	 * Last list parsed from the network or cache; null until one load succeeds, which the share
	 * handler checks before reading the group.
	 */
	private ArticleList articleList;

	@Override
	protected ListEntity parseStream(InputStream inputStream) throws Exception {
		return parseArticleList(inputStream);
	}

	@Override
	protected ListEntity parseCache(Serializable serializable) {
		return castArticleList(serializable);
	}

	protected ListBaseAdapter getListAdapter() {
		return createAdapter();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_article_pull_refresh_list;
	}

	protected ArticleAdapter createAdapter() {
		ArticleAdapter adapter = new ArticleAdapter();
		articleReceiver.setAdapter(adapter);
		return adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header views take the first list positions, so subtracting their count turns the click
		// into an adapter index, e.g. one header and a click at 3 gives item 2; a click on a
		// header goes negative and is ignored.
		position = position - mListView.getRefreshableView().getHeaderViewsCount();
		if(position >= 0) {
			((ArticleAdapter)mAdapter).openArticle(view.getContext(), position);
			Article article = mAdapter.getItemAt(position);
			if (article != null) {
				// 记录已读文章
				setReadState(view, "readed_article_list.pref", "" + article.getId());
			}
		}
	}

	@Override
	protected String getCacheKeyPrefix() {
		return cacheKeyPrefix + mCatalog;
	}

	 protected ArticleList parseArticleList(InputStream is) throws Exception {
		 try {
			String response = StringUtils.streamToString(is);
			TLog.logInfoWithTag("response", response);
			articleList = new Gson().fromJson(response, ArticleList.class);
			// Unlike castArticleList there is no null check on the group here, so a response
			// without one throws inside the try and is logged and rethrown.
			topicTitle = articleList.getGroup().getTitle();
		} catch (Exception e) {
			TLog.logInfoWithTag("except", e.toString());
			// Rethrown after logging so the failure still reaches whoever called parseStream.
			throw e;
		}
		return articleList;
	 }

	protected ArticleList castArticleList(Serializable serializable) {
		articleList = (ArticleList)serializable;
		// A null cache entry or one without a group leaves topicTitle at whatever an earlier load
		// set.
		if (articleList != null && articleList.getGroup() != null) {
			topicTitle = articleList.getGroup().getTitle();
		}
		return articleList;
	}

	@Override
	protected void loadFromNetwork() {
		// Every page is requested by page number, unlike the user list, which switches to the last
		// article id after page one.
		HuochaiApi.getGroupPosts(mCatalog, mCurrentPage, responseHandler);
	}

	@Override
	protected void setListData(List<Article> data) {
		super.setListData(data);
		((BaseActivity) getActivity()).setTitle("话题：" + topicTitle);

		// 不足一页时显示没有更多，否则可继续加载
		if (data.size() < getPageSize()) {
			// E.g. if getPageSize() is 20, a 12-item page sets state 2 and a full 20-item page
			// sets state 1.
			mAdapter.setFooterState(2);
		} else {
			mAdapter.setFooterState(1);
		}
	}

	@Override
	protected boolean shouldUseCache(boolean forceRefresh) {
		// forceRefresh is not consulted; the cache is chosen only when TDevice reports no
		// connection.
		return !TDevice.hasInternet();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		InnerBroadcast.getInstance().register(articleReceiver);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		InnerBroadcast.getInstance().unregister(articleReceiver);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.group_menu, menu);
		menu.findItem(R.id.group_share);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.group_share: {
				// 话题数据尚未加载时无法分享
				if (articleList == null || articleList.getGroup() == null) {
					break;
				}
				ShareDialog shareDialog = new ShareDialog(getActivity());
				shareDialog.setCancelable(true);
				shareDialog.setCanceledOnTouchOutside(true);
				shareDialog.setTitle(R.string.share_to);
				shareDialog.setShareInfo(getShareTitle(),
						getShareContent(),
						getShareUrl(),
						"",
						0,
						0);
				shareDialog.show();
				break;
			}
		}
		// Returns true for every menu item, including ones this switch does not handle.
		return true;
	}

	private String getShareTitle() {
        // E.g. a group titled "Cats" gives "Cats - 话题 － 火柴".
        return String.format("%s - 话题 － 火柴", articleList.getGroup().getTitle());
    }

	private String getShareContent() {
        return String.format("%s %s/g/%s",
				articleList.getGroup().getTitle(), "http://www.site.example", String.valueOf(articleList.getGroup().getId()));
    }

	private String getShareUrl() {
		if (AppContext.getInstance().isLoggedIn()) {
			return String.format("%s/g/%s/?share_uid=%s",
					"http://www.site.example",
					String.valueOf(articleList.getGroup().getId()),
					String.valueOf(AppContext.getInstance().getUserId()));
		} else {
			return String.format("%s/g/%s/",
					"http://www.site.example",
					String.valueOf(articleList.getGroup().getId()));
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Starts page tracking under a fixed name, ended by the matching onPageEnd in onPause.
		MobclickAgent.onPageStart("TopicFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TopicFragment");
	}
}
