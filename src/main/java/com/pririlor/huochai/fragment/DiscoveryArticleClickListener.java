/*
 * Opens the web detail page of a tapped article in the discovery screen's article list, after
 * logging a MobclickAgent event. The click position indexes the articles list given at
 * construction.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.LinearLayoutForListView;

import java.util.List;

class DiscoveryArticleClickListener implements LinearLayoutForListView.OnItemClickListener {
    final DiscoveryIndexFragment fragment;
    final List articles;

    DiscoveryArticleClickListener(DiscoveryIndexFragment fragment, List articles) {
        this.fragment = fragment;
        this.articles = articles;
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        MobclickAgent.onEvent(view.getContext(), "hotarticle_detail_in_discover");
        // Position must be a valid index into articles, and that element must be an Article. The
        // item argument is not used.
        UIHelper.openWebviewDetail(this.fragment.context, ((Article) this.articles.get(position)).getId(), true);
    }
}
