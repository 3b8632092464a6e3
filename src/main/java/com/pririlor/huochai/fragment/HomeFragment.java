/*
 * Shows the home feed in a pull-to-refresh list and keeps it in step with app events. Pages for
 * the current catalog are fetched only for a logged-in user, parsed into an ItemList and cached
 * under a catalog-specific key. setListData merges each page into HomeAdapter, drops posts that
 * are already shown, and passes the page's items to the adapter's post-id record. A broadcast
 * receiver and an EventBus subscription are registered in onCreate() and released in onDestroy(), and LoginEvent
 * type 1 clears the cached list.
 */
package com.pririlor.huochai.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.HomeAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.Item;
import com.pririlor.huochai.bean.ItemList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.event.LoginEvent;
import com.pririlor.huochai.interf.OnTabReselectListener;
import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.ui.empty.EmptyLayout;
import com.pririlor.huochai.util.InnerBroadcast;
import com.pririlor.huochai.util.ItemAdapterBroadcastReceiver;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.ThemeSwitchUtils;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseRefreshListFragment<Item> implements
      OnTabReselectListener {

   private Context context;
   private static final String CACHE_PREFIX = "homelist_";
   /**
    * Created together with the fragment so createAdapter can attach each new adapter to it.
    */
   private ItemAdapterBroadcastReceiver adapterReceiver = new ItemAdapterBroadcastReceiver();

   @Override
   protected ListEntity parseStream(InputStream in) throws Exception {
      return parseItemList(in);
   }

   @Override
   protected ListEntity parseCache(Serializable item) {
      return parseCachedItems(item);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
   }

   @Override
   public void initViews(View root) {
      // context is set before super.initViews, so it is already available if createAdapter runs
      // from there.
      context = AppManager.getInstance().getCurrentActivity();
      super.initViews(root);
      applyListTheme();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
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
      // Example: catalog 3 gives "HomeFragment3"; a subclass would use its own simple name.
      return getClass().getSimpleName() + mCatalog;
   }

   @Override
   protected ListBaseAdapter createAdapter() {
      HomeAdapter adapter = new HomeAdapter(context);
      adapterReceiver.setAdapter(adapter);
      return adapter;
   }

   @Override
   protected String getCacheKeyPrefix() {
      // Example: catalog 3 gives the prefix "homelist_3", keeping each catalog's cached pages
      // apart.
      return CACHE_PREFIX + mCatalog;
   }

   protected ItemList parseItemList(InputStream is) throws Exception {
      ItemList list;
      try {
         String s_res = StringUtils.streamToString(is);
         TLog.logInfoWithTag("response", s_res);
         list = new Gson().fromJson(s_res, ItemList.class);
      } catch (Exception e) {
         TLog.logInfoWithTag("except", e.toString());
         throw e;
      }
      return list;
   }

   protected ItemList parseCachedItems(Serializable seri) {
      ItemList items = (ItemList) seri;
      return items;
   }

   @Override
   protected void loadFromNetwork() {
      // Nothing is requested while the user is logged out, so no reply reaches the list in that
      // state.
      if (AppContext.getInstance().isLoggedIn()) {
         HuochaiApi.getPostsByType(mCatalog, mCurrentPage, responseHandler);
      }
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position,
                           long id) {
      int i = position - mListView.getRefreshableView().getHeaderViewsCount();
      // Subtracting the header rows maps the tap to a data index. Header rows and positions past
      // the data, such as the footer, are ignored.
      if (i >= 0 && i < mAdapter.getDataCount()) {
         HomeAdapter homeAdapter = (HomeAdapter) mAdapter;
         homeAdapter.openArticle(view.getContext(), i);
         // Only items of type "post" carry an Article. Only those are marked read by id in
         // readed_article_list.pref and counted.
         if (mAdapter.getItemAt(i).getItem_type().equals("post")) {
            Article item = mAdapter.getItemAt(i).getPost();
            if (item != null) {
               setReadState(view, "readed_article_list.pref", String.valueOf(item.getId()));
               incrementDisplayCount();
            }
         }
      }
   }

   @Override
   public void refreshData() {
      performRefresh();
   }

   @Override
   public void onPageDisplayed() {
      scrollToTop();
   }

   @Override
   protected boolean isCacheEnabled() {
      return true;
   }

   @Override
   public void onResume() {
      super.onResume();
      if (mAdapter != null) {
         // Cache mode is turned on only for a non-Wi-Fi connection with save mode set, and turned
         // off otherwise.
         if (TDevice.hasInternet() && TDevice.getNetworkType() != ConnectivityManager.TYPE_WIFI) {
            ((HomeAdapter) mAdapter).setCacheEnabled(AppContext.isSaveTransMode());
         } else {
            ((HomeAdapter) mAdapter).setCacheEnabled(false);
         }
      }
   }

   private void applyListTheme() {
      llPtrlvList.setBackgroundResource(ThemeSwitchUtils.getWindowBgColorRes());
      mListView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(ThemeSwitchUtils.getLineColorRes())));
      mListView.getRefreshableView().setDividerHeight(1);
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   /**
    * Two items match only when both are of type "post" and their posts share an id, so other item
    * types are never treated as duplicates. A null item returns false.
    */
   protected boolean isDuplicate(List<Item> entireSet, Item itemToLook) {
      int dataSize = entireSet.size();
      if (itemToLook != null) {
         for (int i = 0; i < dataSize; i++) {
            if (itemToLook.getItem_type().equals("post") &&
                  entireSet.get(i).getItem_type().equals("post") &&
                  itemToLook.getPost().getId() ==
                        entireSet.get(i).getPost().getId()) {
               return true;
            }
         }
      }
      return false;
   }

   @Override
   protected void setListData(List<Item> paramList) {
      if (paramList == null) {
         paramList = new ArrayList<Item>();
      }
      mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
      // Page 1 means a fresh load, so the old rows are dropped before merging.
      if (mCurrentPage == 1) {
         mAdapter.clearData();
      }
      // filter duplicate data
      if (shouldRemoveDuplicates()) {
         for (int i = 0; i < paramList.size(); i++) {
            // The adapter data is read on each pass, so every item is checked against what is
            // currently shown. Items inside paramList are not compared with one another.
            List<Item> collection = mAdapter.getDataListOrCreate();
            if (isDuplicate(collection, paramList.get(i))) {
               paramList.remove(i);
               i--; // must decrement index
            }
         }
      }
      // Footer state is 0 when there are no rows at all, 2 when hasMoreData reports this page as
      // the last, and 1 otherwise.
      int footer_state = 1;
      if ((mAdapter.getCount() + paramList.size()) == 0) {
         footer_state = 0;
      } else if (!hasMoreData(paramList)) {
         footer_state = 2; // no more to load
         mAdapter.notifyDataSetChanged();
      } else {
         footer_state = 1;
      }
      mAdapter.setFooterState(footer_state);
      mAdapter.addAllData(paramList);
      if (mAdapter.getCount() == 1) {
         if (shouldShowEmptyView()) {
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
         } else {
            mAdapter.setFooterState(0);
            mAdapter.notifyDataSetChanged();
         }
      }
      // On a fresh load, HomeAdapter.clear() runs before this page's items are passed to
      // recordPostIds.
      if (mCurrentPage == 1) {
         ((HomeAdapter) mAdapter).clear();
      }
      ((HomeAdapter) mAdapter).recordPostIds(paramList);
   }

   /**
    * Ignores ms and asks the host to show its discovery tip; the host must be a MainActivity, or
    * the cast fails.
    */
   @Override
   public void showLoadingDelay(int ms) {
      ((MainActivity) getActivity()).showDiscoveryTip();
   }

   @Subscribe
   public void onEvent(LoginEvent logiinEvent) {
      // Event type 1 clears this list's cache; type 0 is only logged.
      switch(logiinEvent.eventType) {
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
