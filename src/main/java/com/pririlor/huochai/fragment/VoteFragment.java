/*
 * Shows the articles the user voted on, with the "direction" argument choosing upvotes (1) or
 * downvotes (0). loadFromNetwork pages through getVotedArticles with a cursor: page 1 sends 0, and
 * later pages send the start id that parseArticleList saved in mLastId. A broadcast receiver
 * registered in onCreate and unregistered in onDestroy is pointed at each new adapter. Off Wi-Fi,
 * the list reads from cache and images may be limited to cached ones, depending on the
 * save-traffic setting.
 */
package com.pririlor.huochai.fragment;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.ArticleAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.ArticleList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.ui.SimpleFragmentActivity;
import com.pririlor.huochai.util.ArticleAdapterBroadcastReceiver;
import com.pririlor.huochai.util.InnerBroadcast;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;

import java.io.InputStream;
import java.io.Serializable;

public class VoteFragment extends BaseRefreshListFragment<Article> {

    private static final String TAG = "user_vote";
    
    /**
     * Stays 1 only when there are no arguments; with arguments that lack the key, getInt falls
     * back to 0, which means downvotes.
     */
    private int mDirection = 1;
    
    /**
     * One receiver lives for the whole fragment; shouldRefreshOnResume hands it each new adapter.
     */
    private ArticleAdapterBroadcastReceiver mBroadcastReceiver = new ArticleAdapterBroadcastReceiver();

    @Override
    protected ListEntity parseStream(InputStream is) throws Exception {
        return parseArticleList(is);
    }

    @Override
    protected ListEntity parseCache(Serializable seri) {
        return readArticleList(seri);
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        return shouldRefreshOnResume();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	Bundle bundle = getArguments();
    	if(bundle != null){
    		mDirection = bundle.getInt("direction", 0);
    	}
    	
    	if(mDirection == 0){
    		// The title changes only when the host is a SimpleFragmentActivity; otherwise the
    		// failed cast is caught and printed, and the title stays as it was.
    		try {
				((SimpleFragmentActivity)getActivity()).setTitleResource(R.string.my_downvote_title);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	
    	// Paired with unregister in onDestroy so the receiver does not outlive the fragment.
    	InnerBroadcast.getInstance().register(mBroadcastReceiver);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_pull_refresh_list;
    }

    protected ArticleAdapter shouldRefreshOnResume() {
        ArticleAdapter adapter = new ArticleAdapter();
        // Points the receiver at the newest adapter, so broadcasts update the list that is shown.
        mBroadcastReceiver.setAdapter(adapter);    	
        adapter.setShowExtra(false);
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one header row, so a tap on the header (position 0) is ignored and position 1
        // opens the first article.
        position -= 1;
        if (position >= 0) {
            ArticleAdapter adapter = (ArticleAdapter)this.mAdapter;
            adapter.openArticle(view.getContext(), position);
            Article article = this.mAdapter.getItemAt(position);
            if (article != null) {
                // Records the article id as a string in the read-articles preference file.
                setReadState(view, "readed_article_list.pref", article.getId() + "");
            }
        }
    }

    @Override
    protected String getCacheKeyPrefix() {
        // Example: catalog 2 gives the key "user_vote2".
        return TAG + mCatalog;
    }

    protected ArticleList parseArticleList(InputStream is) throws Exception {
        ArticleList list = null;
        try {
        	// Any parse exception is logged and then rethrown to the caller.
        	String response = StringUtils.streamToString(is);
            TLog.logInfoWithTag("response", response);
            list = new Gson().fromJson(response, ArticleList.class);
            // The saved start id is the cursor for the next page request.
            mLastId = list.getStart_id();
		} catch (Exception e) {
			TLog.logInfoWithTag("except", e.toString());
			throw e;
		}
        return list;
    }

    protected ArticleList readArticleList(Serializable seri) {
        return (ArticleList) seri;
    }

    @Override
    protected void loadFromNetwork() {
    	// Example: page 1 sends cursor 0; if it returned start id 500, page 2 sends 500. Both
    	// calls pass the page size of the base class.
    	if(mCurrentPage == 1){
            HuochaiApi.getVotedArticles(mCatalog, 0, mDirection, getPageSize(), responseHandler);
    	}else{
            HuochaiApi.getVotedArticles(mCatalog, mLastId, mDirection, getPageSize(), responseHandler);
    	}
    }

    /**
     * 非wifi网络时使用缓存
     */
    @Override
    protected boolean shouldUseCache(boolean isRefresh) {
    	// Ignores isRefresh: without Wi-Fi the cache is always used, and with Wi-Fi it never is.
    	return !TDevice.isWifiOpen();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	InnerBroadcast.getInstance().unregister(mBroadcastReceiver);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
        	// Either check counts as Wi-Fi and allows network images; otherwise the save-traffic
        	// setting decides whether only cached images are shown.
        	if(TDevice.isWifiOpen()
        			|| TDevice.getNetworkType() == ConnectivityManager.TYPE_WIFI){
        		((ArticleAdapter)mAdapter).setCachedImagesOnly(false);
        	}else{
        		((ArticleAdapter)mAdapter).setCachedImagesOnly(AppContext.isSaveTransMode());
        	}
        }
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
}
