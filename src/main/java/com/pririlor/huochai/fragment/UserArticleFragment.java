/*
 * Shows one user's published articles, with mCatalog as the user id. The first page is requested
 * by page number and later pages by the id of the last article shown, which setListData records in
 * mLastId. Responses are parsed from JSON into an ArticleList, and the cache is requested only
 * when there is no internet. When mCatalog equals the logged-in user's id the adapter is built
 * with the own-profile flag, and setShowAuthor(false) is always applied. The broadcast receiver is
 * registered in onCreate and unregistered in onDestroy, and onResume switches the adapter's
 * cached-images-only flag from the network state.
 */
package com.pririlor.huochai.fragment;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.ArticleAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.ArticleList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.util.ArticleAdapterBroadcastReceiver;
import com.pririlor.huochai.util.InnerBroadcast;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

/**
 * 用户主页的发言列表
 */
public class UserArticleFragment extends BaseRefreshListFragment<Article> {

	/**
	 * Computed in onCreate and passed to the ArticleAdapter constructor in createAdapter.
	 */
	private boolean isOwnProfile;

	private ArticleAdapterBroadcastReceiver articleReceiver = new ArticleAdapterBroadcastReceiver();
	/**
	 * Joined with mCatalog in getCacheKeyPrefix, e.g. user 42 caches under "user_publish_42".
	 */
	private static final String cacheKeyPrefix = "user_publish_";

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

		// The list belongs to the logged-in user only when mCatalog equals their id.
		if (mCatalog == AppContext.getInstance().getUserId()) {
			isOwnProfile = true;
		} else {
			isOwnProfile = false;
		}
		// Registered here for the whole fragment lifetime; the receiver gets its adapter later, in
		// createAdapter.
		InnerBroadcast.getInstance().register(articleReceiver);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_article_pull_refresh_list;
	}

	protected ArticleAdapter createAdapter() {
		ArticleAdapter adapter = new ArticleAdapter(isOwnProfile);
		adapter.setActivity(getActivity());
		articleReceiver.setAdapter(adapter);
		adapter.setShowAuthor(false);
		return adapter;
	}

	protected boolean autoLoadData() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Maps the clicked row past any header views to an adapter index; header clicks go
		// negative and are ignored.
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
		ArticleList articleList = null;
		try {
			String response = StringUtils.streamToString(is);
			TLog.logInfoWithTag("response", response);
			// No group title is read, so a response without a group still parses.
			articleList = new Gson().fromJson(response, ArticleList.class);
		} catch (Exception e) {
			TLog.logInfoWithTag("except", e.toString());
			throw e;
		}
		return articleList;
	}

	protected ArticleList castArticleList(Serializable serializable) {
		// A null cache entry passes through as null; any other type throws ClassCastException.
		return (ArticleList)serializable;
	}

	@Override
	protected void loadFromNetwork() {
		// 第一页按页码请求，之后按上次最后一篇文章的 id 请求
		if (mCurrentPage == 1) {
			// E.g. page 1 for user 42 calls getUserPosts(42, 1).
			HuochaiApi.getUserPosts(mCatalog, mCurrentPage, responseHandler);
		} else {
			// E.g. if the last shown article had id 987, the next page calls getUserPosts(42,
			// 987).
			HuochaiApi.getUserPosts(mCatalog, mLastId, responseHandler);
		}
	}

	@Override
	protected void setListData(List<Article> data) {
		super.setListData(data);

		// An empty page leaves mLastId unchanged, so the next request repeats the same id.
		if (data.size() > 0) {
			mLastId = data.get(data.size() - 1).getId();
		}
	}

	@Override
	protected boolean shouldUseCache(boolean forceRefresh) {
		// forceRefresh is not consulted; only a missing connection selects the cache.
		return !TDevice.hasInternet();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		InnerBroadcast.getInstance().unregister(articleReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skipped while mAdapter is still null.
		if (mAdapter != null) {
			// 无网络或网络类型为 1 时不加载图片，否则按设置决定
			if (!TDevice.hasInternet() || TDevice.getNetworkType() == ConnectivityManager.TYPE_WIFI) {
				((ArticleAdapter)mAdapter).setCachedImagesOnly(true);
			} else if (AppContext.isLoadImageEnabled()) {
				((ArticleAdapter)mAdapter).setCachedImagesOnly(false);
			}
		}
		// Starts page tracking under a fixed name, ended in onPause.
		MobclickAgent.onPageStart("UserArticleFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserArticleFragment");
	}
}
