/*
 * Click handler for an article's comment entry. When access$1300 returns false for the article, it
 * logs "view_comment" and opens the web detail for the article's id with both flags true. When
 * access$1300 returns true, the click does nothing.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.util.UIHelper;

class ItemAdapterClosure7 implements View.OnClickListener {
    final ItemAdapter adapter;
    final Article article;

    ItemAdapterClosure7(ItemAdapter adapter, Article article) {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onClick(View view) {
        if(!ItemAdapter.access$1300(this.adapter, this.article)) {
            MobclickAgent.onEvent(this.adapter.context, "view_comment");
            UIHelper.openWebviewDetailScroll(view.getContext(), this.article.getId(), true, true);
        }

    }
}
