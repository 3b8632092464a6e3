/*
 * Opens the web detail view of a feed article when tapped. The adapter's
 * checkPrivateGroup(article) is checked first, and only when it returns false does MobclickAgent.c
 * run and UIHelper.openWebviewDetail receive the article id and true.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.util.UIHelper;

class FriendsFeedArticleClickListener implements View.OnClickListener {
    final IndexDynamicAdapter adapter;
    final Article article;

    FriendsFeedArticleClickListener(IndexDynamicAdapter indexDynamicAdapter, Article article) {
        this.adapter = indexDynamicAdapter;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        if (!this.adapter.checkPrivateGroup(this.article)) {
            MobclickAgent.c(this.adapter.context, "view_article_in_friends");
            UIHelper.openWebviewDetail(this.adapter.context, this.article.getId(), true);
        }
    }
}
