/*
 * Handles a tap on the "more comments" entry of the discovery screen. It records a MobclickAgent
 * event and a HuochaiApi stats call, then opens the comment rank screen with the fragment's
 * context.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.util.UIHelper;

class DiscoveryCommentRankClickListener implements View.OnClickListener {
    final DiscoveryIndexFragment fragment;

    DiscoveryCommentRankClickListener(DiscoveryIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(this.fragment.context, "more_comment_in_discover");
        HuochaiApi.sendStats("discover", "more_comment", "", "");
        UIHelper.openCommentRank(this.fragment.context);
    }
}
