/*
 * Fills and clears the five view fields of DiscoveryKarmaAdapter.ViewHolder. inject finds each id
 * in the source view with findRequiredView, casts the result to the field's type with castView,
 * and stores it on the target. The quoted field name is passed only to label error messages. reset
 * nulls every field, so the holder no longer keeps the views.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

import lib.lhh.fiv.library.FrescoImageView;

public class DiscoveryKarmaAdapter$ViewHolder$$ViewInjector<T extends DiscoveryKarmaAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The source view must contain all five ids, or findRequiredView fails before any later field
    // is set.
    view = finder.findRequiredView(source, R.id.ll_grid_cell_xinrui, "field 'll_grid_cell_xinrui'");
    target.ll_grid_cell_xinrui = (LinearLayout) finder.castView(view, R.id.ll_grid_cell_xinrui, "field 'll_grid_cell_xinrui'");
    view = finder.findRequiredView(source, R.id.av_cell_xinrui, "field 'av_cell_xinrui'");
    target.av_cell_xinrui = (FrescoImageView) finder.castView(view, R.id.av_cell_xinrui, "field 'av_cell_xinrui'");
    view = finder.findRequiredView(source, R.id.tv_cell_xinrui_username, "field 'tv_cell_xinrui_username'");
    target.tv_cell_xinrui_username = (TextView) finder.castView(view, R.id.tv_cell_xinrui_username, "field 'tv_cell_xinrui_username'");
    view = finder.findRequiredView(source, R.id.tv_cell_xinrui_rank, "field 'tv_cell_xinrui_rank'");
    target.tv_cell_xinrui_rank = (TextView) finder.castView(view, R.id.tv_cell_xinrui_rank, "field 'tv_cell_xinrui_rank'");
    view = finder.findRequiredView(source, R.id.tv_cell_xinrui_rank_hint, "field 'tv_cell_xinrui_rank_hint'");
    target.tv_cell_xinrui_rank_hint = (TextView) finder.castView(view, R.id.tv_cell_xinrui_rank_hint, "field 'tv_cell_xinrui_rank_hint'");
  }

  /**
   * Any field added to ViewHolder must be cleared here and also bound in inject.
   */
  @Override public void reset(T target) {
    target.ll_grid_cell_xinrui = null;
    target.av_cell_xinrui = null;
    target.tv_cell_xinrui_username = null;
    target.tv_cell_xinrui_rank = null;
    target.tv_cell_xinrui_rank_hint = null;
  }
}
