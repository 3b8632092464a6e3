/*
 * Opens the article when its card is tapped, unless isBlockedByPrivateGroup reports a private
 * group not joined; then that method's toast is the only effect. The last argument passed to
 * showArticle is always true.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.util.UIHelper;

class ArticleClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    final Article article;

    ArticleClickListener(DynamicAdapter dynamicAdapter, Article post) {
        this.adapter = dynamicAdapter;
        this.article = post;
    }

    @Override
    public void onClick(View v) {
        if (adapter.isBlockedByPrivateGroup(article))
            return;
        UIHelper.openWebviewDetail(adapter.context, article.getId(), true);
    }
}
