/*
 * Listener that joinGroup puts on the join button while a request is pending. Tapping only shows
 * the already-joined toast, so it can't send a second request.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;

class FriendsFeedJoinSentClickListener implements View.OnClickListener {
    final IndexDynamicAdapter adapter;

    FriendsFeedJoinSentClickListener(IndexDynamicAdapter indexDynamicAdapter) {
        this.adapter = indexDynamicAdapter;
    }

    @Override
    public void onClick(View v) {
        AppContext.showToastShort(R.string.group_has_join_str);
    }
}
