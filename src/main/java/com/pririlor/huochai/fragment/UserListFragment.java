/*
 * Shows a paged list of users in one of three modes picked by the inherited mCatalog: the current
 * user's list, used to pick a username, keyword search results, or the users who voted one way on
 * an article. loadFromNetwork chooses the API call from the mode and mKeyword. Gson parses each
 * reply into a FindUserList, whose start id is kept in mLastId as the cursor for the next voter
 * page. Search text arrives through onQueryChanged or the options-menu SearchView; both set
 * mKeyword and call loadData(true), and the keyword also becomes part of the cache key. Tapping a
 * row either opens a profile or returns the username to the calling activity.
 */
package com.pririlor.huochai.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.FindUserAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.FindUserList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.db.GroupDatabase;
import com.pririlor.huochai.emoji.KJEmojiFragment;
import com.pririlor.huochai.interf.QueryListener;
import com.pririlor.huochai.ui.empty.EmptyLayout;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

/**
 * 获取用户列表
 */
public class UserListFragment extends BaseRefreshListFragment<User> implements QueryListener{

    /**
     * Values compared against mCatalog to pick the menu, empty text, request and click behaviour;
     * onQueryChanged can switch any list to TYPE_SEARCH.
     */
    public static final int TYPE_MY_USERS = 1;      //当前用户的用户列表，点击返回用户名
    public static final int TYPE_SEARCH = 3;        //搜索用户列表
    public static final int TYPE_ARTICLE_VOTERS = 4;//某篇文章的投票用户列表
	
	private static final String SEARCH_CACHE_PREFIX = "search_userlist_";
	
	protected static final String TAG = UserListFragment.class.getSimpleName();
	
	private Context mActivity;
	
	/**
	 * Passed unchanged to getArticleVoters and into the cache key; initViews treats 1 as upvotes
	 * and any other value as downvotes.
	 */
	private int mDirection;//文章投票情况：正票或反票
	private int mArticleId;//文章id
	
	/**
	 * Assigned only in onCreateOptionsMenu, and only TYPE_MY_USERS turns the menu on, so it stays
	 * null in the other modes.
	 */
	SearchView mSearchView;

    /**
     * Starts empty, not null, so onQueryChanged can call equals on it before any query has run.
     */
    private String mKeyword = "";
	
	/**
	 * Created lazily by the first onQueryChanged together with mSearchHistory; onItemClick records
	 * keywords only once both exist.
	 */
	private GroupDatabase mGroupDatabase;
    private List<String> mSearchHistory;
    
    /**
     * Only read by isCacheEnabled; nothing in this class sets it to true.
     */
    private boolean mUseCache = false;

	@Override
	protected ListEntity parseStream(InputStream stream) throws Exception {
		return parseUserList(stream);
	}

	@Override
	protected ListEntity parseCache(Serializable serializable) {
		return readUserList(serializable);
	}

	@Override
	protected ListBaseAdapter createAdapter() {
		return shouldRefreshOnResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(mCatalog == TYPE_MY_USERS){
			setHasOptionsMenu(true);
		}else if(mCatalog == TYPE_ARTICLE_VOTERS){
			// Voter mode needs arguments; Bundle.getInt gives 0 for a missing "direction" or
			// "article" key.
			Bundle bundle = getArguments();
        	mDirection = bundle.getInt("direction");
            mArticleId = bundle.getInt("article");
            setHasOptionsMenu(false);
		}else{
			setHasOptionsMenu(false);
		}
	}

	@Override
	public void initViews(View view) {
		super.initViews(view);			
		// Taken from AppManager rather than getActivity(); onQueryChanged later uses it as the
		// context for GroupDatabase.
		mActivity = AppManager.getInstance().getCurrentActivity();
		
		// A logged-out user sees user_nodata_str whatever the mode.
		if(!AppContext.getInstance().isLoggedIn()){
			setEmptyContent(getString(R.string.user_nodata_str));
		}else{
			if (mCatalog == TYPE_SEARCH) {
				setEmptyContent(getString(R.string.search_nodata_str));
			}else if (mCatalog == TYPE_MY_USERS) {
				setEmptyContent(getString(R.string.my_user_nodata_str));
			}else if (mCatalog == TYPE_ARTICLE_VOTERS) {
				if(mDirection == 1){
					setEmptyContent(getString(R.string.no_article_upvote));
				}else{
					setEmptyContent(getString(R.string.no_article_downvote));
				}
			}else{
				setEmptyContent("");
			}
		}
	}

	protected FindUserAdapter shouldRefreshOnResume() {
		return new FindUserAdapter();
	}

	@Override
	protected String getCacheKeyPrefix() {
		// Example: voters of article 42 with direction 1 give "search_userlist_4_42_1", while a
		// search for "tom" gives "search_userlist_3tom", with the keyword appended without a
		// separator.
		if(mCatalog == TYPE_ARTICLE_VOTERS){
			return SEARCH_CACHE_PREFIX  + mCatalog + "_" + mArticleId + "_" + mDirection;
		}else{
			return SEARCH_CACHE_PREFIX + mCatalog + mKeyword;
		}
	}

	protected FindUserList parseUserList(InputStream is)  throws Exception{
		TLog.logInfo("FindUserList.parseList被调用");
		FindUserList findUserList = null;
		try {
			// Reads the whole body into a string before Gson parses it. Any exception is logged
			// and then rethrown to the caller.
			String response = StringUtils.streamToString(is);
			TLog.logInfoWithTag("response", response);
			findUserList = new Gson().fromJson(response, FindUserList.class);
			// The server's start id becomes the cursor that loadFromNetwork sends for the next
			// voter page.
			mLastId = findUserList.getStart_id();
		} catch (Exception e) {
			TLog.logInfo(e.toString());
			throw e;
		}
		return findUserList;
	}
	
	@Override
	protected int getPageSize() {
		return 20;
	}
	
	/**
	 * @return 是否使用缓存
	 */
	@Override
	protected boolean isCacheEnabled() {
		return mUseCache;
	}
	
	protected FindUserList readUserList(Serializable seri) {
		// The cast assumes the cached object was stored as the FindUserList that parseUserList
		// returns.
		return (FindUserList) seri;
	}
	
    /**
     * @return 查看自己的用户列表或文章投票用户列表时缓存可过期
     */
	@Override
	protected boolean isCacheExpirable() {
		// Search results are left out, so only these two modes report expirable caches.
		return (mCatalog == TYPE_MY_USERS || mCatalog == TYPE_ARTICLE_VOTERS);
	}
	
	@Override
	protected void loadFromNetwork() {
		
		// With no keyword the own-list mode fetches mentions; with a keyword it runs a paged user
		// search instead.
		if(mCatalog == TYPE_MY_USERS){
			if(StringUtils.isEmpty(mKeyword)){
				HuochaiApi.getMentions(responseHandler);
			}else{
				HuochaiApi.search(mKeyword, "user", mCurrentPage, responseHandler);
			}
		}else if(mCatalog == TYPE_ARTICLE_VOTERS){//查看点赞、踩过某篇文章的用户列表
			// Voter paging uses a cursor, not a page number: page 1 sends 0, and later pages send
			// mLastId. Example: if page 1 returned start id 980, page 2 asks from 980.
			if(mCurrentPage == 1){
				HuochaiApi.getArticleVoters(mArticleId, mDirection, 0, responseHandler);
			}else{
				HuochaiApi.getArticleVoters(mArticleId, mDirection, mLastId, responseHandler);
			}
		}else{
			// An empty search sends no request; it hides the error layout and calls
			// scheduleDelayedMessage instead.
			if (TextUtils.isEmpty(mKeyword)) {
	            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
	            scheduleDelayedMessage();
	        } else {
	        	TLog.logInfoWithTag("keyword", mKeyword);
	        	HuochaiApi.search(mKeyword, "user", mCurrentPage, responseHandler);
            }
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Converts the list position to an adapter index by removing header rows, so a tap on a
		// header gives a negative value and is ignored. Example: with one header, position 3 maps
		// to item 2.
		int tmpPosition = position - mListView.getRefreshableView().getHeaderViewsCount();
		if(tmpPosition >= 0){
			User newFocusUser = mAdapter.getItemAt(tmpPosition);
	        if (newFocusUser != null) {
	        	if(mCatalog == TYPE_SEARCH || mCatalog == TYPE_ARTICLE_VOTERS){//搜索或文章投票用户列表时进入用户详情
	        		UIHelper.openUserProfile(view.getContext(), newFocusUser.getId(), newFocusUser.getUsername());
	        	}else{//选择用户时返回用户名并关闭Activity
	        		// The caller reads the "username" extra from this result; the activity then
	        		// finishes.
	        		Intent intent = new Intent(getActivity(), KJEmojiFragment.class);
	            	intent.putExtra("username", newFocusUser.getUsername());
	            	TLog.logInfoWithTag("username", newFocusUser.getUsername());
	            	getActivity().setResult(Activity.RESULT_OK, intent);
	            	getActivity().finish(); 
	        	}
	        } else {
	            AppContext.showToast("没有选中用户");
	        }
	        // Runs after either branch, and only once onQueryChanged has created the database; the
	        // contains check keeps a keyword from being stored twice.
	        if (mGroupDatabase != null && !StringUtils.isEmpty(mKeyword) && !mSearchHistory.contains(mKeyword)) {
	            mSearchHistory.add(mKeyword);
	            mGroupDatabase.insertKeyword(mKeyword);
	        }
		}
	}
	
	@Override
    public void onQueryChanged(String newText) {
        // Reloads when the text changed or when the list is empty, so repeating the same query
        // over an empty list tries again.
        if (!mKeyword.equals(newText) || mAdapter.isEmpty()) {
            if (mGroupDatabase == null) {
                mGroupDatabase = new GroupDatabase(mActivity);
                mSearchHistory = mGroupDatabase.getKeywords();
            }
            mKeyword = newText;
            // Empty text clears the rows and footer instead of requesting.
            if (StringUtils.isEmpty(mKeyword) && mAdapter != null) {
                mAdapter.clearData();
                mAdapter.setFooterState(0);
            } else {
                // This also changes the click behaviour: later taps open profiles instead of
                // returning a username.
                mCatalog = TYPE_SEARCH;
                // Searched at once: performRefresh is ignored while the last reply's refresh header
                // is still up, which would leave the previous keyword's rows.
                mCurrentPage = 1;
                loadData(true);
            }
        }
    }
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.search_content);
        mSearchView = (SearchView) searchItem.getActionView();
        mSearchView.setIconifiedByDefault(false);
        // Sets the hint, listener and focus on the new SearchView, so it must run after
        // mSearchView is assigned.
        stopRefresh();
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void stopRefresh(){
        // In search mode the menu's field is hidden.
        if (mCatalog == TYPE_SEARCH) {
            mSearchView.setVisibility(View.GONE);
        }
        mSearchView.setQueryHint("搜索火柴用户");
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            
            @Override
            public boolean onQueryTextSubmit(String query) {
            	// Only submit triggers a search, because onQueryTextChange does nothing. Returning
            	// false leaves the SearchView's default handling in place.
            	TDevice.hideSoftKeyboard(mSearchView);
                search(query);
                return false;
            }
            
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        mSearchView.requestFocus();
    }

	public void search(String keyword) {
        // Unlike onQueryChanged, it leaves mCatalog and mCurrentPage unchanged, so in
        // TYPE_MY_USERS the keyword takes the search branch of loadFromNetwork.
        mKeyword = keyword;
        loadData(true);
    }
	
	@Override
	protected long getCacheExpiryTime() {
		return 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.a("UserListFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.b("UserListFragment");
	}
}
