/*
 * Shows the groups a link or post can be published into and hands the tapped group back to the
 * calling activity. The base refresh-list class drives the flow. loadFromNetwork picks one of
 * three server requests, or a preloaded list, based on catalog. parseStream turns the response
 * into a LinkSubmitter list entity, and parseCache reuses one that was stored under the key from
 * getCacheKeyPrefix. onItemClick returns the chosen group's id, avatar and title as an OK result
 * and finishes the activity.
 */
package com.pririlor.huochai.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.adapter.GroupAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.LinkSubmitter;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.cache.DiskLruCacheUtil;
import com.pririlor.huochai.util.StringConverter;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Type;

public class PublishGroupFragment extends BaseRefreshListFragment<Group> {
	/**
	 * Values compared against the inherited catalog field; they choose both the request in
	 * loadFromNetwork and the shape of the cache key.
	 */
	public static final int MODE_GROUP_LIST = 0, MODE_POST = 1, MODE_GROUP = 2;
	private static final String CACHE_KEY_PREFIX = "publish_grouplist_";
	/**
	 * Recomputed from the fragment arguments on every getCacheKeyPrefix call.
	 */
	private String cacheKeySuffix;

	@Override
	protected ListEntity parseStream(InputStream stream) throws Exception {
		return parseLinkSubmitter(stream);
	}

	@Override
	protected ListEntity parseCache(Serializable serializable) {
		return toLinkSubmitter(serializable);
	}

	@Override
	protected ListBaseAdapter createAdapter() {
		// The adapter is built by shouldRefreshOnResume, which creates a GroupAdapter and sets its
		// mode.
		return shouldRefreshOnResume();
	}

	protected GroupAdapter shouldRefreshOnResume() {
		GroupAdapter res = new GroupAdapter(getActivity());
		res.setMode(5);
		return res;
	}

	@Override
	public void initViews(View view) {
		super.initViews(view);
		mListView.setPullToRefreshOverScrollEnabled(false);
	}

	@Override
	protected String getCacheKeyPrefix() {
		Bundle arg = getArguments();
		if (mCatalog == MODE_GROUP_LIST) {
			// Group-list mode keys on the hashed url plus the group id, so different links get
			// separate cache entries; for example, groupId 7 gives the prefix, then "0", then the
			// url hash, then "7".
			cacheKeySuffix = DiskLruCacheUtil.hashKey(arg.getString("url")) + arg.getInt("groupId");
		} else if (mCatalog == MODE_POST) {
			cacheKeySuffix = "" + arg.getInt("postId") + arg.getInt("groupId");
		} else {
			cacheKeySuffix = "" + arg.getInt("groupId");
		}
		return CACHE_KEY_PREFIX + mCatalog + cacheKeySuffix;
	}

	protected LinkSubmitter parseLinkSubmitter(InputStream ins) throws Exception {
		LinkSubmitter list = null;
		try {
			GsonBuilder ss = new GsonBuilder();
			ss.registerTypeAdapter((Type) String.class, new StringConverter());
			Gson gson = ss.create();
			// The whole stream is read into a string here, so the stream is already consumed when
			// the reader on the next line is built.
			String response = StringUtils.streamToString(ins);
			TLog.logInfoWithTag("response", response);
			BufferedReader r = new BufferedReader(new InputStreamReader(ins));
			list = gson.fromJson(response, LinkSubmitter.class);
			TLog.logInfo("list" + list.getStatus());
			// A nonzero status is a server-side error: its message is shown, and an empty
			// LinkSubmitter is returned, so the list shows no rows instead of failing.
			if (list.getStatus() != 0) {
				AppContext.showToast(list.getError_msg());
				list = new LinkSubmitter();
			}
		} catch (Exception e) {
			TLog.logInfo(e.toString());
			throw e;
		}
		return list;
	}

	@Override
	protected int getPageSize() {
		return 100;
	}

	protected LinkSubmitter toLinkSubmitter(Serializable serializable) {
		// The cache holds the entity in the form parseStream produced it; any other stored type
		// throws ClassCastException here.
		return (LinkSubmitter) serializable;
	}

	@Override
	protected void loadFromNetwork() {
		Bundle arg = getArguments();
		if (mCatalog == MODE_GROUP_LIST) {
			// At position 0 in group-list mode, no request is sent; the LinkSubmitter passed in
			// the arguments supplies the groups. Other positions submit the link and parse the
			// reply.
			if (position == 0) {
				LinkSubmitter ls = (LinkSubmitter) arg.getSerializable("linkSubmitter");
				TLog.logInfoWithTag("linksubmitter", ls.toString());
				setListData(ls.getGroups());
			} else {
				HuochaiApi.submitLinkPost(arg.getString("url"), arg.getInt("groupId"), responseHandler);
			}
		} else if (mCatalog == MODE_POST) {
			HuochaiApi.forwardPostToGroup(arg.getInt("postId"), arg.getInt("groupId"), responseHandler);
		} else {
			HuochaiApi.addPostToGroup(arg.getInt("groupId"), responseHandler);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 点击事件
		// The list's first row is a header, so one is subtracted to index adapter data; a header
		// tap becomes -1 and fails the range check.
		position--;
		if (position >= 0 && position < mAdapter.getDataCount()) {
			Group g = mAdapter.getItemAt(position);
			// Only groups that are not forbidden and whose getIsInGroup is false can be picked;
			// other taps do nothing.
			if (!g.isForbidden() && g != null && !g.getIsInGroup()) {
				// The intent is only a carrier for result extras; PublishImageFragment reads these
				// same keys under request code 102.
				Intent intent = new Intent(getActivity(), PublishLinkFragment.class);
				intent.putExtra("groupId", g.getId());
				intent.putExtra("groupAvatar", g.getAvatar_id());
				intent.putExtra("groupTitle", g.getTitle());
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		}
	}

	@Override
	protected boolean isCacheExpirable() {
		// Tells the base class that cached lists never expire.
		return false;
	}

	@Override
	protected long getCacheExpiryTime() {
		return 60;
	}

}
