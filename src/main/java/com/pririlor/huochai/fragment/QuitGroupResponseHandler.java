/*
 * Handles the server's reply to leaving a group. It resets the join button and join state on the
 * owning fragment, updates the app-wide group count and reloads the group details. Any exception
 * during these updates is logged and passed to onFailure, which only closes the loading indicator.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class QuitGroupResponseHandler extends AsyncHttpResponseHandler {
    final QuitGroupConfirmListener dialogListener;

    QuitGroupResponseHandler(QuitGroupConfirmListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        try {
            TLog.logInfoWithTag("response", StringUtils.bytesToString(arg2));
            // Private groups get an apply-to-join label, and public groups get a direct join
            // label.
            if (this.dialogListener.fragment.articleList.getGroup().getIs_private()) {
                this.dialogListener.fragment.joinButton.setText("申请加入");
            } else {
                this.dialogListener.fragment.joinButton.setText("加入小组");
            }
            this.dialogListener.fragment.joinButton.setActivated(true);
            this.dialogListener.fragment.articleList.setJoin_status(-2);
            // Lowers the app-wide group count by one for the group that was left.
            AppContext.getInstance().addGroupNum(-1);
            this.dialogListener.fragment.dismissLoading();
            this.dialogListener.fragment.loadGroupDetail(false);
        } catch (Exception e) {
            TLog.logInfoWithTag("except", e.toString());
            e.printStackTrace();
            // Any updates made before the exception stay in place, because onFailure only hides
            // the loading indicator.
            onFailure(arg0, arg1, arg2, e);
        }
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        this.dialogListener.fragment.dismissLoading();
    }
}
