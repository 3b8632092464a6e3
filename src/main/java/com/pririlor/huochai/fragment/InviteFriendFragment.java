/*
 * Lists a user's friends so several can be picked and invited into one group. The uid and group id
 * come from the bundle read in onCreate(Bundle); requestData sends both with the page and a fixed page
 * size, and replies are parsed by parseFindUserList or restored from cache by castFindUserList.
 * The adapter holds the selection: toggleSelectAll asks it to select joined users, and
 * submitInvite sends the chosen ids and clears them on success. A reload is flagged when the
 * bundle is read and carried out once, on the next onResume() call.
 */
package com.pririlor.huochai.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.InviteFriendAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseMenuListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.FindUserList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.interf.OnTabReselectListener;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

import java.io.InputStream;
import java.io.Serializable;

/**
 * 邀请好友
 *
 */
public class InviteFriendFragment extends BaseMenuListFragment<User> implements OnTabReselectListener{

    protected static final String TAG = InviteFriendFragment.class.getSimpleName();
    /**
     * Both ids default to -1 when the bundle lacks the key, and requestData and submitInvite send
     * them as they are.
     */
    private int userId;
    private int groupId;
    private Context context;
    /**
     * Set by markPendingReload and cleared in onResume() just before reloadData, so each flag yields
     * exactly one reload.
     */
    private boolean needsReload = false;
    private static final String GROUP_INVITE_KEY = "invite_friend_to_group";

	@Override
	protected ListEntity parseStream(InputStream stream) throws Exception {
		return parseFindUserList(stream);
	}

	@Override
	protected ListEntity parseCache(Serializable serializable) {
		return castFindUserList(serializable);
	}

    @Override
    protected boolean isCheckable() {
     	return false;
    }
    

	@Override
    protected boolean isHeaderEnabled() {
    	return true;
    }

	@Override
    protected boolean isSelectionEnabled() {
		return true;
    }
	@Override
    protected void toggleSelectAll() {
    	// The select-all action delegates to the adapter's selectJoinedUsers; nothing happens
    	// before the adapter exists.
    	InviteFriendAdapter adapter = (InviteFriendAdapter) this.adapter;
    	if (adapter != null) {
    		adapter.selectJoinedUsers();
    	}
    }

	@Override
	protected boolean hasSubmitButton() {
		return true;
	}
		
	@Override
	protected void submitInvite() {
    	final InviteFriendAdapter adapter = (InviteFriendAdapter) this.adapter;
    	if (adapter != null) {
    		if (adapter.getSelectedUserIds() != null) {
    			String selectedIds = "";
    			// Builds a comma-separated list: selected ids 3, 7 and 9 become "3,7,9"; the first
    			// id is added without a comma because the string is still empty.
    			for (Integer id: adapter.getSelectedUserIds()) {
    				if (StringUtils.isEmpty(selectedIds))
    					selectedIds += id;
    				else
    					selectedIds += "," + id;
    			}
    			// An empty selection only shows a toast and sends no request.
    			if (StringUtils.isEmpty(selectedIds))
    				AppContext.showToast("没选中任何小组");
    			else {
    				HuochaiApi.inviteUsersToGroup(groupId, selectedIds, new AsyncHttpResponseHandler() {
    					@Override
    					public void onStart() {
    						// The wait dialog opened here is closed in onFinish, so it is
    						// dismissed after success and failure alike.
    						createProgressDialog("操作中...");
    					}
    					@Override
    					public void onSuccess(int statusCode, Header[] headers,
    							byte[] responseBody) {
    						String response = StringUtils.bytesToString(responseBody);
    						Gson gson = new Gson();
    						Result result = gson.fromJson(response, Result.class);
    						// A reply marked not OK shows the server's error message and keeps the
    						// selection; only a successful invite clears it.
    						if (!result.OK()) {
    							AppContext.showToast(result.getError_msg());
    						} else {
    							AppContext.showToast("邀请成功");
    							adapter.clearSelectedUsers();
    						}
    					}

    					@Override
    					public void onFailure(int statusCode, Header[] headers,
    							byte[] responseBody, Throwable error) {
    						AppContext.showToast("操作失败");
    					}

    					@Override
    					public void onFinish() {
    						dismissLoading();
    					}
    				});
    			}
    		}
    	}
	}

    @Override
    public void initViews(View view) {
    	super.initViews(view);
    	context = AppManager.getInstance().getCurrentActivity();
    	setLeftActionResource(R.string.select_all_str);
    	setRightActionResource(R.string.invite_str);
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
    	// The ids are read here, before markPendingReload schedules the first load that uses them.
    	userId = bundle.getInt("uid", -1);
    	groupId = bundle.getInt("groupid", -1);
		markPendingReload();
    }
    
	@Override
	protected String getEmptyText() {
		return getString(R.string.no_friends);
	}
	
	@Override
	protected boolean isMultiSelect() {
		return true;
	}
	
	@Override
	protected ListBaseAdapter<User> createAdapter() {
		InviteFriendAdapter adapter = new InviteFriendAdapter();
		adapter.setHasMore(false);
		return adapter;
	}

    @Override
    protected String getCacheKey() {
        // The cache key uses userId and groupId, e.g. "invite_friend_to_group12_5" for uid 12 and group 5.
        return GROUP_INVITE_KEY + userId + "_" + groupId;
    }

	/**
	 * Read or parse failures are logged and passed on to the caller.
	 */
	protected FindUserList parseFindUserList(InputStream stream) throws Exception {
		FindUserList findUserList = null;
		String response = "";
		try {
			response = StringUtils.streamToString(stream);
			TLog.logInfoWithTag("response", response);
			Gson gson = new Gson();
			findUserList = gson.fromJson(response, FindUserList.class);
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

	protected FindUserList castFindUserList(Serializable seri){
		return (FindUserList)seri;
	}

    @Override
    protected void requestData() {
        // getPageSize() supplies 20 rows per page, and groupId goes along with every page request.
        HuochaiApi.getUserFriendsPatched(userId, page, getPageSize(), groupId, responseHandler);
    }

    @Override
    public void refreshData() {
        performRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
		if (needsReload) {
			// The flag is cleared first, so later onResume() calls do nothing until markPendingReload
			// sets it again.
			needsReload = false;
			reloadData();
		}
    }
    
	private void markPendingReload() {
		needsReload = true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.b("InviteFriendFragment" + catalog);
	}
}
