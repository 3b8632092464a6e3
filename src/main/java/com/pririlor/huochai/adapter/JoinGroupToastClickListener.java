/*
 * Shows the already-joined message for taps on a join button after a join request was sent.
 * joinGroupWithReason installs it so a second tap cannot send the request again.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;

class JoinGroupToastClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;

    JoinGroupToastClickListener(DynamicAdapter dynamicAdapter) {
        this.adapter = dynamicAdapter;
    }

    @Override
    public void onClick(View v) {
        AppContext.getInstance().showToast(R.string.group_has_join_str);
    }
}
