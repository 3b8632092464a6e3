/*
 * Shows one category of articles as a pull-to-refresh list, with the category taken from the
 * inherited catalog field. The base class drives loading: loadFromNetwork picks the request,
 * server replies come back through parseStream and cached copies through parseCache, and
 * setListData hands each batch to the ArticleAdapter. The same adapter is given to
 * adapterReceiver, which is registered with InnerBroadcast in onCreate(Bundle) and unregistered in onDestroy(),
 * so broadcasts can reach the list while the fragment is alive. For the newest-posts category, the
 * id of the last article in one batch is what loadFromNetwork sends to fetch the next page.
 */
package com.pririlor.huochai.fragment;

import android.graphics.drawable.ColorDrawable;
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
import com.pririlor.huochai.event.LoginEvent;
import com.pririlor.huochai.interf.OnTabReselectListener;
import com.pririlor.huochai.util.ArticleAdapterBroadcastReceiver;
import com.pririlor.huochai.util.InnerBroadcast;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.ThemeSwitchUtils;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IndexRefreshFragment extends BaseRefreshListFragment<Article> implements OnTabReselectListener{

	/**
	 * Values of catalog; loadFromNetwork and setListData test the raw numbers 2 and 4, so changing
	 * these constants alone would not change those branches.
	 */
	public static final int CATEGORY_HOT = 1;
	public static final int CATEGORY_NEW = 2;
	public static final int CATEGORY_FRIEND = 3;
	public static final int CATEGORY_GROUP = 4;

	/**
	 * Created with the fragment and given its adapter in createAdapter; its registration in
	 * onCreate(Bundle) and removal in onDestroy() must stay paired.
	 */
	private ArticleAdapterBroadcastReceiver adapterReceiver = new ArticleAdapterBroadcastReceiver();

	private static final String CACHE_KEY_PREFIX = "indexlist_";

	@Override
	protected ListEntity parseStream(InputStream stream) throws Exception {
		return parseArticleList(stream);
	}

	@Override
	protected ListEntity parseCache(Serializable serializable) {
		return castArticleList(serializable);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered here and unregistered in onDestroy(), so it only acts on the adapter
		// between those two calls.
		InnerBroadcast.getInstance().register(adapterReceiver);
		EventBus.getDefault().register(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_article_pull_refresh_list;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		InnerBroadcast.getInstance().unregister(adapterReceiver);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public String getPageName() {
		// Appending catalog keeps the page name distinct per category, e.g. IndexRefreshFragment2
		// for the newest list.
		return getClass().getSimpleName() + mCatalog;
	}


	@Override
	protected ListBaseAdapter createAdapter() {
		ArticleAdapter adapter = new ArticleAdapter();
		adapterReceiver.setAdapter(adapter);
		return adapter;
	}


	@Override
	protected String getCacheKeyPrefix() {
		// Per-category cache key: catalog 2 gives "indexlist_2", so categories never read each
		// other's cached lists.
		return CACHE_KEY_PREFIX + mCatalog;
	}

	/**
	 * Any failure while reading or parsing is logged and passed on to the caller.
	 */
	protected ArticleList parseArticleList(InputStream stream) throws Exception{

		ArticleList list = null;
		String response = "";

		try {
			response = StringUtils.streamToString(stream);
			TLog.logInfoWithTag("response", response);
			Gson gson = new Gson();
			list = gson.fromJson(response, ArticleList.class);
		} catch (Exception e) {
			TLog.logInfoWithTag("except", e.toString());
			throw e;
		}
		return list;
	}

	protected ArticleList castArticleList(Serializable seri){
		// Unchecked cast: data cached under this prefix must be an ArticleList, or a
		// ClassCastException follows.
		return (ArticleList)seri;
	}

	@Override
	protected void loadFromNetwork() {
		// Category 4 uses the ranking request paged by number; category 2 pages by number only for
		// page 1 and then by lastId, so page 3 sends the id of the last article from page 2; every
		// other category pages by number.
		if (mCatalog == 4) {
			HuochaiApi.getPostRank(mCurrentPage, responseHandler);
		} else if (mCatalog == 2) {
			if (mCurrentPage == 1)
				HuochaiApi.getPostsByType(mCatalog, mCurrentPage, responseHandler);
			else
				HuochaiApi.getPostsByType(mCatalog, mLastId, responseHandler);
		} else {
			HuochaiApi.getPostsByType(mCatalog, mCurrentPage, responseHandler);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count header views, so with one header a click at position 1 becomes item
		// 0; clicks on headers or past the data are ignored.
		position = position - mListView.getRefreshableView().getHeaderViewsCount();
		if (position < 0 || position >= mAdapter.getDataCount())
			return;
		((ArticleAdapter) mAdapter).openArticle(view.getContext(), position);
		Article news = mAdapter.getItemAt(position);
		if (news != null) {
			// The article id is recorded under readed_article_list.pref and the display count
			// raised only when the item exists.
			setReadState(view, "readed_article_list.pref", String.valueOf(news.getId()));
			incrementDisplayCount();
		}
	}

	@Override
	protected void setListData(List<Article> result) {
		super.setListData(result);
		// lastId changes whenever a batch holds at least one article; after an empty batch the
		// next request reuses the earlier lastId.
		if (mCatalog == 2) {
			if (result.size() > 0)
				mLastId = result.get(result.size() - 1).getId();
		}
		// The first page resets the adapter's id list so ids from an earlier refresh are dropped;
		// later pages append to it.
		if (mCurrentPage == 1)
			((ArticleAdapter) mAdapter).clearIds();

		((ArticleAdapter) mAdapter).appendArticleIds(result);

	}

	@Override
	public void refreshData() {
		performRefresh();

	}

	@Override
	protected boolean isCacheEnabled() {
		return true;
	}


	@Override
	public void initViews(View view) {
		super.initViews(view);
		shouldRefreshOnResume();

	}

	@Override
	public void onPageDisplayed() {
		scrollToTop();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdapter != null) {
			// Without a connection or on Wi-Fi, all images load; on another network with
			// AppContext.isSaveTransMode() true, only cached images are used; on another network
			// with that mode off, all images load.
			if (!TDevice.hasInternet() || TDevice.getNetworkType() == ConnectivityManager.TYPE_WIFI) {
				((ArticleAdapter) mAdapter).setCachedImagesOnly(false);
			} else {
				((ArticleAdapter) mAdapter).setCachedImagesOnly(AppContext.isSaveTransMode());
			}
		}

		MobclickAgent.a("IndexRefreshFragment" + mCatalog);
	}

	// Applies the theme background and list divider.
	private void shouldRefreshOnResume() {
		llPtrlvList.setBackgroundResource(ThemeSwitchUtils.getBgColorRes());
		mListView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(ThemeSwitchUtils.getLineColorRes())));
		mListView.getRefreshableView().setDividerHeight(1);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.b("IndexRefreshFragment" + mCatalog);
	}

	@Subscribe
	public void onEvent(LoginEvent event) {
		// Type 1 drops this list's cache; type 0 only logs, and any other value is ignored.
		switch (event.eventType) {
		case 0:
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
