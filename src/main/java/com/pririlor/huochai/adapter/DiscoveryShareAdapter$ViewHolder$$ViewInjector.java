/*
 * Fills and clears the ten view fields of DiscoveryShareAdapter.ViewHolder. Each field is found by
 * id in the row view with findRequiredView, then cast to the field's declared type with castView.
 * The quoted field name only labels error messages. The lookups do not depend on each other, so
 * their order has no effect. reset nulls every field that inject set.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

import lib.lhh.fiv.library.FrescoImageView;

public class DiscoveryShareAdapter$ViewHolder$$ViewInjector<T extends DiscoveryShareAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * source is the inflated row, and it must contain every id listed here, or the first missing one
   * fails the whole injection.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_list_cell_transfer, "field 'll_list_cell_transfer'");
    target.ll_list_cell_transfer = (LinearLayout) finder.castView(view, R.id.ll_list_cell_transfer, "field 'll_list_cell_transfer'");
    view = finder.findRequiredView(source, R.id.av_cell_transfer, "field 'av_cell_transfer'");
    target.av_cell_transfer = (FrescoImageView) finder.castView(view, R.id.av_cell_transfer, "field 'av_cell_transfer'");
    view = finder.findRequiredView(source, R.id.tv_transfer_username, "field 'tv_transfer_username'");
    target.tv_transfer_username = (TextView) finder.castView(view, R.id.tv_transfer_username, "field 'tv_transfer_username'");
    view = finder.findRequiredView(source, R.id.tv_cell_transfer_count, "field 'tv_cell_transfer_count'");
    target.tv_cell_transfer_count = (TextView) finder.castView(view, R.id.tv_cell_transfer_count, "field 'tv_cell_transfer_count'");
    // The label uses the Java field name tvSharerKarma rather than the id tv_sharer_karma, so an
    // error points to the field.
    view = finder.findRequiredView(source, R.id.tv_sharer_karma, "field 'tvSharerKarma'");
    target.tvSharerKarma = (TextView) finder.castView(view, R.id.tv_sharer_karma, "field 'tvSharerKarma'");
    view = finder.findRequiredView(source, R.id.tv_sharer_fire, "field 'tvSharerFire'");
    target.tvSharerFire = (TextView) finder.castView(view, R.id.tv_sharer_fire, "field 'tvSharerFire'");
    view = finder.findRequiredView(source, R.id.tv_cell_count_left, "field 'tv_cell_count_left'");
    target.tv_cell_count_left = (TextView) finder.castView(view, R.id.tv_cell_count_left, "field 'tv_cell_count_left'");
    view = finder.findRequiredView(source, R.id.tv_cell_count_right, "field 'tv_cell_count_right'");
    target.tv_cell_count_right = (TextView) finder.castView(view, R.id.tv_cell_count_right, "field 'tv_cell_count_right'");
    view = finder.findRequiredView(source, R.id.tuijian_bottom_line, "field 'tuijian_bottom_line'");
    // The field is declared as a plain View, so the found view is assigned without a castView
    // step.
    target.tuijian_bottom_line = view;
    view = finder.findRequiredView(source, R.id.iv_share_rank, "field 'iv_share_rank'");
    target.iv_share_rank = (ImageView) finder.castView(view, R.id.iv_share_rank, "field 'iv_share_rank'");
  }

  /**
   * inject and reset must list the same fields. A field added to ViewHolder needs a line in both.
   */
  @Override public void reset(T target) {
    target.ll_list_cell_transfer = null;
    target.av_cell_transfer = null;
    target.tv_transfer_username = null;
    target.tv_cell_transfer_count = null;
    target.tvSharerKarma = null;
    target.tvSharerFire = null;
    target.tv_cell_count_left = null;
    target.tv_cell_count_right = null;
    target.tuijian_bottom_line = null;
    target.iv_share_rank = null;
  }
}
