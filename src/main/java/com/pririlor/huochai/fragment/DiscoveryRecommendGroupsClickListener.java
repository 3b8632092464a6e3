/*
 * Handles a tap on the "more groups" entry of the discovery screen. It records a MobclickAgent
 * event and a HuochaiApi stats call, then opens the recommended groups screen.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.util.UIHelper;

class DiscoveryRecommendGroupsClickListener implements View.OnClickListener {
    final DiscoveryIndexFragment fragment;

    DiscoveryRecommendGroupsClickListener(DiscoveryIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(this.fragment.context, "more_group_in_discover");
        HuochaiApi.sendStats("discover", "more_group", "", "");
        // The user id is read from AppContext at click time, so it belongs to whoever is logged in
        // when the tap happens.
        UIHelper.openRecommendGroups(this.fragment.context,
            AppContext.getInstance().getUserId(), true);
    }
}
