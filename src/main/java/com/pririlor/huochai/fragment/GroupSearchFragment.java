/*
 * Searches groups by keyword and shows the matches in the pull-to-refresh list supplied by
 * BaseRefreshListFragment. The host pushes each query into onQueryChanged, which either empties
 * the list for an empty keyword or starts a network search from the first page. Replies come back
 * through parseStream into the shared adapter. Tapping a result records the keyword in a
 * GroupDatabase history, which is created lazily on the first query change together with its
 * in-memory copy.
 */
package com.pririlor.huochai.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.GroupAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.GroupList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.db.GroupDatabase;
import com.pririlor.huochai.interf.QueryListener;
import com.pririlor.huochai.ui.empty.EmptyLayout;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

public class GroupSearchFragment extends BaseRefreshListFragment<Group> implements QueryListener {
   protected static final String TAG = GroupSearchFragment.class.getSimpleName();
   private static final String SEARCH_CACHE_PREFIX = "search_group_";
   private String keyword = "";
   /**
    * Never assigned in this class, so isCacheEnabled returns false here unless the field is
    * changed.
    */
   private boolean autoLoad = false;
   private GroupDatabase database;
   /**
    * In-memory copy of the stored keywords, loaded together with database so onItemClick can skip
    * keywords that are already saved.
    */
   private List<String> searchHistory;

   @Override
   protected ListEntity parseStream(InputStream stream) throws Exception {
      return parseGroupList(stream);
   }

   @Override
   protected ListEntity parseCache(Serializable group) {
      return parseCachedGroups(group);
   }

   @Override
   protected ListBaseAdapter createAdapter() {
      return createGroupAdapter();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      getActivity().getWindow().setSoftInputMode(36);
   }

   @Override
   public void onQueryChanged(String query) {
      // A query equal to the current keyword is ignored, so receiving the same text again does not
      // resend a search.
      if (!keyword.equals(query)) {
         if (database == null) {
            database = new GroupDatabase(getActivity());
            searchHistory = database.getKeywords();
         }
         keyword = query;
         // An empty keyword clears the rows instead of searching. If the adapter does not exist
         // yet, the else branch runs, and loadFromNetwork handles the empty keyword itself.
         if (StringUtils.isEmpty(keyword) && mAdapter != null) {
            mAdapter.clearData();
            mAdapter.setFooterState(0);
         } else {
            mCurrentPage = 1;
            loadFromNetwork();
         }
      }
   }

   @Override
   protected boolean isCacheEnabled() {
      return autoLoad;
   }

   protected GroupAdapter createGroupAdapter() {
      return new GroupAdapter(getActivity());
   }

   @Override
   protected String getCacheKeyPrefix() {
      // Example: catalog 2 and keyword "abc" give "search_group_2abc", so each keyword has its own
      // cache entry.
      return SEARCH_CACHE_PREFIX + mCatalog + keyword;
   }

   protected GroupList parseGroupList(InputStream is) throws Exception {
      GroupList list;
      try {
         String retval = StringUtils.streamToString(is);
         TLog.logInfoWithTag("response", retval);
         list = new Gson().fromJson(retval, GroupList.class);
      } catch (Exception e) {
         TLog.logInfo(e.toString());
         throw e;
      }
      return list;
   }

   protected GroupList parseCachedGroups(Serializable seri) {
      // The cached object must be a GroupList, or the cast throws ClassCastException.
      GroupList cachedGroups = (GroupList) seri;
      return cachedGroups;
   }

   @Override
   protected void loadFromNetwork() {
      TLog.logInfoWithTag("search", keyword);
      if (TextUtils.isEmpty(keyword)) {
         mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
         scheduleDelayedMessage();
      } else {
         // Passes "group" as the search type, with the base class's current page and shared
         // response handler.
         HuochaiApi.search(keyword, "group", mCurrentPage, responseHandler);
      }
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Converts the list position to an adapter index by subtracting header rows; taps on headers
      // give a negative index and are ignored.
      int i = position - mListView.getRefreshableView().getHeaderViewsCount();
      if (i >= 0) {
         Group group = mAdapter.getItemAt(i);
         if (group != null) {
            UIHelper.openGroup(view.getContext(), group.getId());
         }
         // The keyword is stored at most once: the check skips it when the history was never
         // loaded, when the keyword is empty, or when it is already in the list. The list and the
         // database are updated together.
         if (database != null && !StringUtils.isEmpty(keyword) && !searchHistory.contains(keyword)) {
            searchHistory.add(keyword);
            database.insertKeyword(keyword);
         }
      }
   }

   @Override
   protected String getEmptyContent() {
      return getString(R.string.search_nodata_str);
   }

   @Override
   public void onResume() {
      super.onResume();
      MobclickAgent.onPageStart("GroupSearchFragment");
   }

   @Override
   public void onPause() {
      super.onPause();
      MobclickAgent.onPageEnd("GroupSearchFragment");
   }
}
