/*
 * Handles a tap on the "more sharers" entry of the discovery screen. It records a MobclickAgent
 * event and a HuochaiApi stats call, then opens the share rank screen with the fragment's context.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.util.UIHelper;

class DiscoveryShareRankClickListener implements View.OnClickListener {
    final DiscoveryIndexFragment fragment;

    DiscoveryShareRankClickListener(DiscoveryIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(this.fragment.context, "more_sharer_in_discover");
        HuochaiApi.sendStats("discover", "more_sharer", "", "");
        UIHelper.openShareRank(this.fragment.context);
    }
}
