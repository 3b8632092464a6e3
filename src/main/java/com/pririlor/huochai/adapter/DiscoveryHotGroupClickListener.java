/*
 * Click handler attached to a row's group label. It passes the adapter's context and an event name
 * to MobclickAgent, then opens the group page for the article's group id.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.util.UIHelper;

class DiscoveryHotGroupClickListener implements View.OnClickListener {
    final DiscoveryHotAdapter adapter;
    final Article article;

    DiscoveryHotGroupClickListener(DiscoveryHotAdapter adapter,final Article article){
        this.adapter=adapter;
        this.article=article;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.c(adapter.context,"click_group_in_list");
        UIHelper.openGroup(adapter.context, article.getGroup().getId());
    }
}
