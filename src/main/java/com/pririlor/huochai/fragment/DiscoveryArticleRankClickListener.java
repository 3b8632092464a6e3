/*
 * Handles a tap on the article rank entry of the discovery screen. It records a MobclickAgent
 * event and a HuochaiApi stats call, then opens the article rank screen with the fragment's
 * context.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.util.UIHelper;

class DiscoveryArticleRankClickListener implements View.OnClickListener {
    final DiscoveryIndexFragment fragment;

    DiscoveryArticleRankClickListener(DiscoveryIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(this.fragment.context, "hotarticle_in_discover");
        HuochaiApi.sendStats("discover", "hotarticle", "", "");
        UIHelper.openArticleRank(this.fragment.context);
    }
}
