/*
 * Listener on the join button of a group the user has already joined (status 0). Tapping only
 * shows the already-joined toast, and no request is sent.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;

class FriendsFeedJoinedGroupClickListener implements View.OnClickListener {
    final IndexDynamicAdapter adapter;

    FriendsFeedJoinedGroupClickListener(IndexDynamicAdapter indexDynamicAdapter) {
        this.adapter = indexDynamicAdapter;
    }

    @Override
    public void onClick(View v) {
        AppContext.showToastShort(R.string.group_has_join_str);
    }
}
