/*
 * Downvote click handler for an article row. It acts only when the clicked view is not activated
 * and AppContext's up/down limit check passes. A logged-in user for whom access$1300 returns false
 * then has the article flagged, the holder passed to access$1500, a "downvote" event logged, and
 * votePost called with false.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.util.UIHelper;

class ItemAdapterClosure4 implements View.OnClickListener {
    final ItemAdapter adapter;
    final Article article;
    final ItemAdapter.ViewHolder holder;

    ItemAdapterClosure4(ItemAdapter adapter, Article article, ItemAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.article = article;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The && short-circuits, so checkUpAndDownLimit is not called for an activated view.
        if(!view.isActivated() && AppContext.getInstance().checkUpAndDownLimit()) {
            // Not logged in: send the user to the login screen instead of voting
            if(!AppContext.getInstance().isLoggedIn()) {
                UIHelper.showLogin(view.getContext());
            } else if(!ItemAdapter.access$1300(this.adapter, this.article)) {
                this.article.setUserChange(true);
                ItemAdapter.access$1500(this.adapter, this.holder);
                MobclickAgent.onEvent(this.adapter.context, "downvote");
                this.adapter.votePost(this.article.getId(), false);
            }
        }

    }
}
