/*
 * Keeps an ArticleAdapter's posts in step with post events delivered by InnerBroadcast: the same
 * actions and the same vote / comment changes as ItemAdapterBroadcastReceiver (whose applyAction
 * it uses), applied to the adapter's Articles instead of a HomeAdapter's Items. A delete event
 * removes the post; other events refresh the adapter unless that adapter sent the event.
 */
package com.pririlor.huochai.util;

import android.content.Intent;

import com.pririlor.huochai.adapter.ArticleAdapter;
import com.pririlor.huochai.bean.Article;

public class ArticleAdapterBroadcastReceiver extends ItemAdapterBroadcastReceiver {

    protected ArticleAdapter articleAdapter = null;

    public void setAdapter(ArticleAdapter adapter) {
        this.articleAdapter = adapter;
    }

    @Override
    public void onReceive(String action, Intent intent) {
        int postId = intent == null ? 0 : intent.getIntExtra("postId", 0);
        if (articleAdapter == null || postId <= 0) {
            return;
        }
        for (Article article : articleAdapter.getDataListOrCreate()) {
            if (article.getId() == postId) {
                if ("inner.post_delete".equals(action)) {
                    articleAdapter.removeData(article);
                } else if (applyAction(action, postId, article)
                        && articleAdapter.hashCode() != intent.getIntExtra("senderHashCode", 0)) {
                    articleAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }
}
