/*
 * Handles the reply to a join-group request from the group detail screen. On success it sets the
 * join button text and join status by whether the loaded group is private, deactivates the button
 * and adds one to the group count. It then hides the loading view, reloads the group detail and
 * shows a toast. Any exception on that path shows a network-error toast and falls through to
 * onFailure, which only hides the loading view.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class GroupDetailJoinResponseHandler extends AsyncHttpResponseHandler {
    final Group group;
    final NewGroupDetailFragment fragment;

    GroupDetailJoinResponseHandler(NewGroupDetailFragment fragment, Group group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        try {
            TLog.logInfoWithTag("response", StringUtils.bytesToString(arg2));
            // The group inside articleList decides the button state and join status: 1 if it is
            // private, 0 if not. The toast below checks the group passed in at construction.
            if (this.fragment.articleList.getGroup().getIs_private()) {
                this.fragment.joinButton.setText("\u7b49\u5f85\u6279\u51c6");
                this.fragment.articleList.setJoin_status(1);
            } else {
                this.fragment.joinButton.setText("\u9000\u51fa\u5c0f\u7ec4");
                this.fragment.articleList.setJoin_status(0);
            }
            this.fragment.joinButton.setActivated(false);
            AppContext.getInstance().addGroupNum(1);
            this.fragment.dismissLoading();
            this.fragment.loadGroupDetail(false);
            if (this.group.getIs_private()) {
                AppContext.showToast("\u7533\u8bf7\u53d1\u9001\u6210\u529f");
            } else {
                AppContext.showToast(R.string.tip_join_group_success);
            }
            NewGroupDetailFragment.access$4700(this.fragment, 5000);
        } catch (Exception e) {
            TLog.logInfoWithTag("except", e.toString());
            AppContext.showToastShort(R.string.tip_network_error);
            e.printStackTrace();
            // Calling onFailure here hides the loading view even if the exception came before
            // dismissLoading above.
            onFailure(arg0, arg1, arg2, e);
        }
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        this.fragment.dismissLoading();
    }
}
