/*
 * Click handler attached to a row's author avatar. It passes the adapter's context and an event
 * name to MobclickAgent, then opens the user page for the article's creator id and username.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.util.UIHelper;

class DiscoveryHotAvatarClickListener implements View.OnClickListener {
    final DiscoveryHotAdapter adapter;
    final Article article;

    DiscoveryHotAvatarClickListener(DiscoveryHotAdapter adapter,final Article article){
        this.adapter=adapter;
        this.article=article;
    }
    @Override
    public void onClick(View view) {
        MobclickAgent.c(adapter.context,"click_useravatar_in_list");
        UIHelper.openUserProfile(view.getContext(), article.getCreator_id(), article.getCreator().getUsername());
    }
}
