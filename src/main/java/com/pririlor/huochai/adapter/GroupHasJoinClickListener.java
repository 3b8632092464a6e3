/*
 * Shows the already-joined message when the join button of a group with status 0 is tapped, and
 * changes no state.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;

class GroupHasJoinClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;

    GroupHasJoinClickListener(DynamicAdapter dynamicAdapter) {
        this.adapter = dynamicAdapter;
    }

    @Override
    public void onClick(View v) {
        AppContext.getInstance().showToast(R.string.group_has_join_str);
    }
}
