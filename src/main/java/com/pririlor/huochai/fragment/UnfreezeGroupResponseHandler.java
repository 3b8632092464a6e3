/*
 * Handles the server's reply to unfreezing a group. On success it hides the join button, closes
 * the loading indicator, reloads the group details and shows a success toast. Exceptions during
 * these steps are logged and passed to onFailure, which closes the loader and shows a failure
 * toast instead.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class UnfreezeGroupResponseHandler extends AsyncHttpResponseHandler {
    final UnfreezeGroupConfirmListener dialogListener;

    UnfreezeGroupResponseHandler(UnfreezeGroupConfirmListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        try {
            TLog.logInfoWithTag("response", StringUtils.bytesToString(arg2));
            // The value 8 is View.GONE, so the button is removed from the layout and does not just
            // become invisible.
            this.dialogListener.fragment.joinButton.setVisibility(8);
            this.dialogListener.fragment.dismissLoading();
            this.dialogListener.fragment.loadGroupDetail(false);
            AppContext.showToast(R.string.group_unfreeze_success);
        } catch (Exception e) {
            TLog.logInfoWithTag("except", e.toString());
            e.printStackTrace();
            onFailure(arg0, arg1, arg2, e);
        }
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        this.dialogListener.fragment.dismissLoading();
        AppContext.showToast(R.string.group_unfreeze_fail);
    }
}
