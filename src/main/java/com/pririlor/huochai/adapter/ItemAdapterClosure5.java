/*
 * Click handler that logs a "view_user" event and opens the profile of the article's creator,
 * using the creator id and the creator's username. A null getCreator() makes the click throw.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.util.UIHelper;

class ItemAdapterClosure5 implements View.OnClickListener {
    final ItemAdapter adapter;
    final Article article;

    ItemAdapterClosure5(ItemAdapter adapter, Article article) {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(this.adapter.context, "view_user");
        UIHelper.openUserProfile(view.getContext(), this.article.getCreator_id(), this.article.getCreator().getUsername());
    }
}
