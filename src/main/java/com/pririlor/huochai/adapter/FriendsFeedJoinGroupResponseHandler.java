/*
 * Handles the followGroup response for one group and the row holder that was bound when the
 * request started. On success, the user's group count goes up by one and a toast reports the
 * result. Private groups get the "申请发送成功" toast, and public ones get the join-success string. On
 * failure, a failure toast is shown, a public group goes back to not joined, the rows rebind and
 * the join button is made visible again.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class FriendsFeedJoinGroupResponseHandler extends AsyncHttpResponseHandler {
    final IndexDynamicAdapter adapter;
    final Group group;
    final IndexDynamicAdapter.ViewHolder holder;

    FriendsFeedJoinGroupResponseHandler(IndexDynamicAdapter indexDynamicAdapter, Group group, IndexDynamicAdapter.ViewHolder viewHolder) {
        this.adapter = indexDynamicAdapter;
        this.group = group;
        holder = viewHolder;
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        // The count goes up before the private check, so a sent application to a private group is
        // counted as well.
        AppContext.getInstance().addGroupNum(1);
        if (group.getIs_private()) {
            AppContext.showToast("申请发送成功");
            return;
        }
        AppContext.showToastShort(R.string.tip_join_group_success);
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        AppContext.showToastShort(R.string.tip_join_group_failed);
        if (!group.getIs_private()) {
            group.setJoin_status(-2);
        }
        adapter.notifyDataSetChanged();
        // Any exception while touching the row's view is caught and only logged, so the failure
        // toast is still the main signal to the user.
        try {
            holder.tv_dynamic_join_group.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            TLog.logInfo("恢复状态失败: " + e.getMessage());
        }
    }
}
