/*
 * Binds the six view fields of a SimilarArticleViewHolder to the views with matching ids inside a
 * cell, and clears them again. ButterKnife.inject in the holder's constructor runs inject with the
 * cell as source, so the fields are set before any bind call uses them.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;
import com.pririlor.huochai.widget.RoundView;

public class SimilarArticleAdapter$SimilarArticleViewHolder$$ViewInjector<T extends SimilarArticleAdapter.SimilarArticleViewHolder>
        implements ButterKnife.Injector<T>
{

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Each field is looked up as a required view and then cast to the field's type. The
        // description string names the field, so a missing id or a wrong view type fails with a
        // message that points at that field.
        target.rv_similar_group = ((RoundView) finder.castView(
                (View)finder.findRequiredView(source, R.id.rv_similar_group, "field 'rv_similar_group'"),
                R.id.rv_similar_group, "field 'rv_similar_group'"));
        target.tv_similar_group_title = ((TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.tv_similar_group_title, "field 'tv_similar_group_title'"),
                R.id.tv_similar_group_title, "field 'tv_similar_group_title'"));
        target.tv_similar_group_date = ((TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.tv_similar_group_date, "field 'tv_similar_group_date'"),
                R.id.tv_similar_group_date, "field 'tv_similar_group_date'"));
        target.tv_similar_content_title = ((TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.tv_similar_content_title, "field 'tv_similar_content_title'"),
                R.id.tv_similar_content_title, "field 'tv_similar_content_title'"));
        target.tv_similar_article_up = ((TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.tv_similar_article_up, "field 'tv_similar_article_up'"),
                R.id.tv_similar_article_up, "field 'tv_similar_article_up'"));
        target.tv_similar_article_comment = ((TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.tv_similar_article_comment, "field 'tv_similar_article_comment'"),
                R.id.tv_similar_article_comment, "field 'tv_similar_article_comment'"));
    }

    /**
     * Drops every view reference so the holder no longer keeps the cell's views reachable.
     */
    @Override
    public void reset(T target) {
        target.rv_similar_group = null;
        target.tv_similar_group_title = null;
        target.tv_similar_group_date = null;
        target.tv_similar_content_title = null;
        target.tv_similar_article_up = null;
        target.tv_similar_article_comment = null;
    }
}
