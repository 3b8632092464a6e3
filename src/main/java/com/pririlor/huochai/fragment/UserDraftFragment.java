/*
 * Lists the current user's drafts by reading them a page at a time from DraftDatabase through
 * BaseRefreshListFragment's network-load hook. loadFromNetwork cancels any running QueryTask and
 * starts a new one. On page 1 the task opens a cursor for the user id; later pages read onward
 * from that cursor, and onPostExecute hands each page to setListData. draftDatabase is created in
 * onCreate, before the view is built, so createDraftAdapter and the first load already have it.
 */
package com.pririlor.huochai.fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.adapter.DraftAdapter;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Draft;
import com.pririlor.huochai.db.DraftDatabase;

import java.util.List;

/**
 * 从本地数据库读取用户草稿列表
 */
public class UserDraftFragment extends BaseRefreshListFragment<Draft> {
	private DraftDatabase draftDatabase;
	/**
	 * Shared between QueryTask runs so paging resumes where the last read stopped. It is replaced
	 * whenever page 1 is queried.
	 */
	private Cursor cursor;
	private QueryTask queryTask;
	/**
	 * Combined with catalog in getCacheKeyPrefix; catalog 3, for example, gives user_draft_3.
	 */
	private static final String CACHE_PREFIX = "user_draft_";

	@Override
	protected ListBaseAdapter createAdapter() {
		return createDraftAdapter();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		draftDatabase = new DraftDatabase(getActivity());
	}

	protected DraftAdapter createDraftAdapter() {
		return new DraftAdapter(getActivity(), draftDatabase);
	}

	@Override
	protected void loadFromNetwork() {
		if (queryTask != null) {
			// cancel(true) makes AsyncTask skip onPostExecute for the old task, so a stale page
			// cannot reach setListData after a newer load has started.
			queryTask.cancel(true);
		}
		queryTask = new QueryTask();
		queryTask.execute();
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_PREFIX + mCatalog;
	}

	@Override
	protected boolean shouldUseCache(boolean isRefresh) {
		// Returns false for refresh and paging alike, so drafts always come from the database.
		return false;
	}

	@Override
	protected boolean shouldRemoveDuplicates() {
		return false;
	}

	class QueryTask extends AsyncTask<Void, Void, String> {

		List<Draft> drafts=null;

		@Override
		protected String doInBackground(Void... params) {
			// 第一页时重新查询游标，之后的页从同一游标继续读取
			if (mCurrentPage == 1) {
				if (cursor != null) {
					cursor.close();
				}
				cursor = draftDatabase.queryDrafts(AppContext
						.getInstance().getUserId());
			}
			// Reads at most getPageSize drafts from the cursor's current position. With a page
			// size of 20, page 2 would take the 21st to 40th rows of the page-1 query.
			drafts= draftDatabase.readDrafts(cursor, getPageSize());
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// Runs on the main thread, so the list and the delayed message are updated there.
			setListData(drafts);
			scheduleDelayedMessage();
		}
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view,
							int position, long id) {

		// The refreshable list puts header views before the data rows, so positions are shifted.
		// With one header, a tap at position 3 opens draft index 2.
		int realPosition = position
				- mListView.getRefreshableView()
						.getHeaderViewsCount();

		((DraftAdapter) mAdapter).openDraft(realPosition);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
        // refreshData2 is called on every resume, not only the first, before the page is reported
        // to MobclickAgent.
        refreshData2();
		MobclickAgent.onPageStart("UserDraftFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserDraftFragment");
	}
}
