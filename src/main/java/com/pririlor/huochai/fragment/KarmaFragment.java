/*
 * Shows a karma ranking of users as a refreshable list, opening a user's profile when a row is
 * tapped. Each page is fetched with getKarmaRank using only the page number, while catalog only
 * shapes the cache key; replies are parsed by parseKarmaList and cached data restored by
 * castKarmaList.
 */
package com.pririlor.huochai.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.adapter.KarmaAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.KarmaList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;

import java.io.InputStream;
import java.io.Serializable;

public class KarmaFragment extends BaseRefreshListFragment<User>  {

	protected static final String TAG = UserListFragment.class.getSimpleName();

	private static final String CACHE_KEY_PREFIX = "karma_rank_";

	@Override
	protected ListEntity parseStream(InputStream stream) throws Exception {
		return parseKarmaList(stream);
	}

	@Override
	protected ListEntity parseCache(Serializable serializable) {
		return castKarmaList(serializable);
	}

	@Override
	protected ListBaseAdapter createAdapter() {
		// The adapter comes from the protected shouldRefreshOnResume, so a subclass can supply a
		// different KarmaAdapter.
		return shouldRefreshOnResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews(View view) {
		super.initViews(view);
		setEmptyContent("");
	}

	// Creates the adapter for the karma ranking list.
	protected KarmaAdapter shouldRefreshOnResume() {
		return new KarmaAdapter();
	}

	@Override
	protected String getCacheKeyPrefix() {
		// The key still varies by catalog, e.g. catalog 3 gives "karma_rank_3", even though the
		// request ignores it.
		return CACHE_KEY_PREFIX + mCatalog;
	}

	/**
	 * Any read or parse failure is logged and passed on to the caller.
	 */
	protected KarmaList parseKarmaList(InputStream stream) throws Exception{
		KarmaList list = null;
		String response = "";
		try {
			response = StringUtils.streamToString(stream);
			TLog.logInfoWithTag("response", response);
			Gson gson = new Gson();
			list = gson.fromJson(response, KarmaList.class);
		} catch (Exception e) {
			TLog.logInfo(e.toString());
			throw e;
		}
		return list;
	}

	@Override
	protected int getPageSize() {
		return 20;
	}

	protected KarmaList castKarmaList(Serializable seri){
		return (KarmaList)seri;
	}

	@Override
	protected void loadFromNetwork() {
		HuochaiApi.getKarmaRank(mCurrentPage, responseHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A fixed offset of one treats position 0 as a single header row: position 1 maps to the
		// first user and position 0 is ignored.
		position = position - 1;
		if(position >= 0){
			final User user = mAdapter.getItemAt(position);
			// A null item shows a short toast instead of opening a profile.
			if (user != null) {
				UIHelper.openUserProfile(view.getContext(), user.getId(), user.getUsername());
			} else {
				AppContext.showToastShort("没有选中用户");
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
