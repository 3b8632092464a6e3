/*
 * Binds and unbinds HistoryFragment's history RecyclerView for ButterKnife. inject looks up the
 * required view by id and casts it, and reset clears the field so the fragment no longer holds the
 * view.
 */
package com.pririlor.huochai.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class HistoryFragment$$ViewInjector<T extends HistoryFragment> implements ButterKnife.Injector<T> {
   @Override
   public void inject(ButterKnife.Finder finder, T target, Object source) {
      target.articleHistoryList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.article_history_list, "field 'articleHistoryList'"), R.id.article_history_list, "field 'articleHistoryList'");
   }

   @Override
   public void reset(T target) {
      target.articleHistoryList = null;
   }
}
