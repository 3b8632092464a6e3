/*
 * Article edit screen the detail page's "edit" menu opens for result 501 with the Article in the
 * extra "Article": shows the ARTICLE_EDIT page (EditArticleFragment) seeded with the article's
 * title, digest and whether only its source is shown; the page returns the edited values.
 */
package com.pririlor.huochai.ui;

import android.os.Bundle;

import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.SimpleBackPage;

public class EditActivity extends NormalActivity {

    @Override
    protected void onInit(Bundle savedInstanceState) {
        Article article = (Article) getIntent().getSerializableExtra(Article.class.getSimpleName());
        Bundle args = new Bundle();
        if (article != null) {
            args.putString("title", article.getTitle());
            args.putString("digest", article.getDigest());
            Boolean showContent = article.getShow_content();
            args.putInt("sourceMode", showContent != null && !showContent ? 1 : 0);
        }
        getIntent().putExtra(BUNDLE_KEY_PAGE, SimpleBackPage.ARTICLE_EDIT.getValue());
        getIntent().putExtra(BUNDLE_KEY_ARGS, args);
        super.onInit(savedInstanceState);
    }
}
