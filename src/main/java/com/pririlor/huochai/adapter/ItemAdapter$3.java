/*
 * Handles a tap on a post's upvote arrow by running its guards in order: an arrow that is already
 * active, no network, a user who is not logged in (sent to login), and a private group that
 * checkPrivateGroup blocks. Only when every guard passes does it mark the article as user-changed,
 * update the row at once and send the vote.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.util.UIHelper;

class ItemAdapter$3 implements View.OnClickListener {

    final ItemAdapter adapter;
    final Article article;
    final ItemAdapter.ViewHolder holder;

    ItemAdapter$3(ItemAdapter adapter, Article article, ItemAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.article = article;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The arrow stays activated once the post is upvoted, so this check stops a second tap
        // from adding another point.
        if (v.isActivated()) {
            return;
        }

        if (!AppContext.getInstance().hasNetwork()) {
            return;
        }

        if (!AppContext.getInstance().isLoggedIn()) {
            UIHelper.showLogin(v.getContext());
            return;
        }

        if (!ItemAdapter.access$1300(adapter, article)) {
            article.setUserChange(true);
            ItemAdapter.access$1200(adapter, holder);
            MobclickAgent.b(adapter.context, "upvote");
            adapter.votePost(article.getId(), true);
        }
    }


}
