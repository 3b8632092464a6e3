/*
 * Click listener for the collect frame in collect mode. It sends an uncollect request for the
 * article and removes the row from the adapter at once, without waiting for the reply.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.bean.Article;

class ItemAdapter$2 implements View.OnClickListener {
    final ItemAdapter adapter;
    final Article article;
    final int position;

    ItemAdapter$2(ItemAdapter adapter, Article article, int position) {
        this.adapter = adapter;
        this.article = article;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        HuochaiApi.uncollectPost(article.getId(),
                new ItemAdapter$2$1(this));
        // Uses the position captured when the cell was bound.
        adapter.removeData(adapter.dataList.get(position));
    }
}
