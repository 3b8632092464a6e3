/*
 * Shows the discovery list in a pull-to-refresh list fetched with HuochaiApi.getDiscovery and
 * parsed by plain Gson into a DiscoveryList. The data is a single page: the adapter reports no
 * more items, and the list is cached under "discovery_home" with an expiry of 1800. Loading never
 * starts automatically, and a refresh request is routed through the base class's refreshData2.
 */
package com.pririlor.huochai.fragment;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.DiscoveryAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.DiscoveryItem;
import com.pririlor.huochai.bean.DiscoveryList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.interf.OnTabReselectListener;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.ThemeSwitchUtils;

import java.io.InputStream;
import java.io.Serializable;

public class DiscoveryFragment extends BaseRefreshListFragment<DiscoveryItem>
implements OnTabReselectListener {

	private static final String CACHE_PREFIX = "discovery_";

    /**
     * Delegates to parseList; the raw ListEntity return type matches the base class hook.
     */
    @Override
    protected ListEntity parseStream(InputStream stream) throws Exception {
        return parseList(stream);
    }

    @Override
    protected ListEntity parseCache(Serializable seri) {
        return readCache(seri);
    }
    
    @Override
	protected int getLayoutId() {
		return R.layout.fragment_actionbar_list;
	}

   

	@Override
    public void initViews(View view) {
        super.initViews(view);
        initListView();
    }
    
    /**
     * Gives the list the current theme's window background and a 1-pixel divider in the theme's
     * line colour.
     */
    private void initListView() {
    	llPtrlvList.setBackgroundResource(ThemeSwitchUtils.getWindowBgColorRes());
		mListView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(ThemeSwitchUtils.getLineColorRes())));
		mListView.getRefreshableView().setDividerHeight(1);
	}

	@Override
    protected ListBaseAdapter createAdapter() {
		DiscoveryAdapter adapter = new DiscoveryAdapter();
		// Turns off "load more", since the endpoint returns the whole list in one response.
		adapter.setHasMore(false);
        return adapter;
    }

   
    @Override
    protected String getCacheKeyPrefix() {
        // The cache key is fixed and not tied to any id, so every instance shares one cache entry.
        return CACHE_PREFIX + "home";
    }

    protected DiscoveryList parseList(InputStream is) throws Exception {
        DiscoveryList list = null;
        try {
			String response = StringUtils.streamToString(is);
			TLog.logInfoWithTag("response", response);
			com.google.gson.Gson mGson = new com.google.gson.Gson();
			list = mGson.fromJson(response, DiscoveryList.class);
		} catch (Exception e) {
			// The error is logged and rethrown so the base class handles the failed load.
			TLog.logMessage(e.toString());
			throw e;
		}
        return list;
    }

    protected DiscoveryList readCache(Serializable seri) {
        return (DiscoveryList) seri;
    }

    @Override
    protected void loadFromNetwork() {
        HuochaiApi.getDiscovery(responseHandler);
    }

	@Override
	protected long getCacheExpiryTime() {
		// Discovery data may be cached for 1800, much longer than the 10 used for comments, in the
		// base class's time unit.
		return 1800;
	}
	
	@Override
	public void refreshData() {
		refreshData2();
	}

	protected boolean isAutoRefresh() {
		return false;
	}
}
