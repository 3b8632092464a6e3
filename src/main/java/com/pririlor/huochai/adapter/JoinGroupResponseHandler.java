/*
 * Handles the server's reply to a group join request sent from the feed. On success it adds one to
 * the app-wide group count, then shows one of two toasts depending on whether the group is
 * private. On failure it shows the failure toast, puts a public group back to not joined, rebinds
 * the rows and sets the row's join view visible again.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class JoinGroupResponseHandler extends AsyncHttpResponseHandler {
	final DynamicAdapter adapter;
	final Group group;
	final DynamicAdapter.ViewHolder holder;

	JoinGroupResponseHandler(DynamicAdapter adapter, Group group, DynamicAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.group = group;
		this.holder = holder;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		AppContext.getInstance().addGroupNum(1);
		if (this.group.getIs_private()) {
			AppContext.showToast("\u7533\u8bf7\u53d1\u9001\u6210\u529f");
		} else {
			AppContext.showToast(R.string.tip_join_group_success);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		AppContext.showToast(R.string.tip_join_group_failed);
		if (!this.group.getIs_private()) {
			this.group.setJoin_status(-2);
		}
		this.adapter.notifyDataSetChanged();
		// Touching the holder's view can throw; that is only logged, so the failure toast already
		// shown is still the outcome.
		try {
			this.holder.tv_dynamic_join_group.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			TLog.logInfo("恢复状态失败: " + e.getMessage());
		}
	}
}
