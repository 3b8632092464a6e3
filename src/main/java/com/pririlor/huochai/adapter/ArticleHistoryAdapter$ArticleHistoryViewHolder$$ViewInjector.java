/*
 * Fills the four TextView fields of an ArticleHistoryViewHolder from its cell view through
 * ButterKnife, and clears them again on reset. The holder's constructor triggers inject by calling
 * ButterKnife.inject.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class ArticleHistoryAdapter$ArticleHistoryViewHolder$$ViewInjector<T extends ArticleHistoryAdapter.ArticleHistoryViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // An id missing from the inflated list_cell_article_history cell stops inject with an error
    // naming the field from the quoted description.
    view = finder.findRequiredView(source, R.id.tv_history_creator, "field 'tvCreator'");
    target.tvCreator = finder.castView(view, R.id.tv_history_creator, "field 'tvCreator'");
    view = finder.findRequiredView(source, R.id.tv_history_group, "field 'tvGroupName'");
    target.tvGroupName = finder.castView(view, R.id.tv_history_group, "field 'tvGroupName'");
    view = finder.findRequiredView(source, R.id.tv_history_upvote, "field 'tvUpvoteNum'");
    target.tvUpvoteNum = finder.castView(view, R.id.tv_history_upvote, "field 'tvUpvoteNum'");
    view = finder.findRequiredView(source, R.id.tv_history_comment, "field 'tvCommentNum'");
    target.tvCommentNum = finder.castView(view, R.id.tv_history_comment, "field 'tvCommentNum'");
  }

  /**
   * Clears exactly the fields that inject assigned, so the holder drops its view references.
   */
  @Override public void reset(T target) {
    target.tvCreator = null;
    target.tvGroupName = null;
    target.tvUpvoteNum = null;
    target.tvCommentNum = null;
  }
}
