/*
 * Click handler that logs a "view_group" event with the adapter's context. It then opens the group
 * whose id the captured article holds, starting it from the clicked view's context.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.util.UIHelper;

class ItemAdapterClosure6 implements View.OnClickListener {
    final ItemAdapter adapter;
    final Article article;

    ItemAdapterClosure6(ItemAdapter adapter, Article article) {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(this.adapter.context, "view_group");
        UIHelper.openGroup(view.getContext(), this.article.getGroup_id());
    }
}
