/*
 * Binds each field of DiscoveryHotAdapter's ViewHolder to the view with the matching id in an
 * inflated article cell, and clears those fields again on reset. inject finds every id as required
 * and casts it to the field's declared type, passing the field name as the description used in
 * error messages. reset nulls the same seventeen fields. Most ids are the snake-case form of their
 * field name, but tvItemTitle is tied to R.id.cell_title, so this pairing must match the holder's
 * annotation.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class DiscoveryHotAdapter$ViewHolder$$ViewInjector<T extends DiscoveryHotAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Reached through ButterKnife.inject in the ViewHolder constructor, with the cell root as source
   * and the holder as target. Lookups run in field declaration order, and a required id that is
   * absent ends injection at that field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_item_home, "field 'llItemHome'");
    target.llItemHome = finder.castView(view, R.id.ll_item_home, "field 'llItemHome'");
    view = finder.findRequiredView(source, R.id.rl_item_home_head, "field 'rlItemHomeHead'");
    target.rlItemHomeHead = finder.castView(view, R.id.rl_item_home_head, "field 'rlItemHomeHead'");
    view = finder.findRequiredView(source, R.id.fiv_item_home_user, "field 'fivItemHomeUser'");
    target.fivItemHomeUser = finder.castView(view, R.id.fiv_item_home_user, "field 'fivItemHomeUser'");
    view = finder.findRequiredView(source, R.id.tv_item_home_user, "field 'tvItemHomeUser'");
    target.tvItemHomeUser = finder.castView(view, R.id.tv_item_home_user, "field 'tvItemHomeUser'");
    view = finder.findRequiredView(source, R.id.tv_item_home_group, "field 'tvItemHomeGroup'");
    target.tvItemHomeGroup = finder.castView(view, R.id.tv_item_home_group, "field 'tvItemHomeGroup'");
    view = finder.findRequiredView(source, R.id.tv_item_tip, "field 'tvItemTip'");
    target.tvItemTip = finder.castView(view, R.id.tv_item_tip, "field 'tvItemTip'");
    view = finder.findRequiredView(source, R.id.ll_item_talk, "field 'llItemTalk'");
    target.llItemTalk = finder.castView(view, R.id.ll_item_talk, "field 'llItemTalk'");
    view = finder.findRequiredView(source, R.id.tv_item_tuijian, "field 'tvItemTuijian'");
    target.tvItemTuijian = finder.castView(view, R.id.tv_item_tuijian, "field 'tvItemTuijian'");
    // This is the one pair where the id does not follow the field name: tvItemTitle reads
    // R.id.cell_title, the same id named in the ViewHolder annotation.
    view = finder.findRequiredView(source, R.id.cell_title, "field 'tvItemTitle'");
    target.tvItemTitle = finder.castView(view, R.id.cell_title, "field 'tvItemTitle'");
    view = finder.findRequiredView(source, R.id.ll_item_bottom, "field 'llItemBottom'");
    target.llItemBottom = finder.castView(view, R.id.ll_item_bottom, "field 'llItemBottom'");
    view = finder.findRequiredView(source, R.id.tv_item_up_count, "field 'tvItemUpCount'");
    target.tvItemUpCount = finder.castView(view, R.id.tv_item_up_count, "field 'tvItemUpCount'");
    view = finder.findRequiredView(source, R.id.tv_item_down_count, "field 'tvItemDownCount'");
    target.tvItemDownCount = finder.castView(view, R.id.tv_item_down_count, "field 'tvItemDownCount'");
    view = finder.findRequiredView(source, R.id.tv_item_comment_count, "field 'tvItemCommentCount'");
    target.tvItemCommentCount = finder.castView(view, R.id.tv_item_comment_count, "field 'tvItemCommentCount'");
    view = finder.findRequiredView(source, R.id.tv_item_date, "field 'tvItemDate'");
    target.tvItemDate = finder.castView(view, R.id.tv_item_date, "field 'tvItemDate'");
    view = finder.findRequiredView(source, R.id.sdv_item_img, "field 'sdvItemImg'");
    target.sdvItemImg = finder.castView(view, R.id.sdv_item_img, "field 'sdvItemImg'");
    view = finder.findRequiredView(source, R.id.ll_item_bottom_count, "field 'llItemBottomCount'");
    target.llItemBottomCount = finder.castView(view, R.id.ll_item_bottom_count, "field 'llItemBottomCount'");
    // line_cell_bottom is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.line_cell_bottom, "field 'line_cell_bottom'");
    target.line_cell_bottom = view;
  }

  /**
   * Nulls every field assigned in inject, including the bound-but-unread head and count
   * containers, so the holder keeps no references to the cell's views.
   */
  @Override public void reset(T target) {
    target.llItemHome = null;
    target.rlItemHomeHead = null;
    target.fivItemHomeUser = null;
    target.tvItemHomeUser = null;
    target.tvItemHomeGroup = null;
    target.tvItemTip = null;
    target.llItemTalk = null;
    target.tvItemTuijian = null;
    target.tvItemTitle = null;
    target.llItemBottom = null;
    target.tvItemUpCount = null;
    target.tvItemDownCount = null;
    target.tvItemCommentCount = null;
    target.tvItemDate = null;
    target.sdvItemImg = null;
    target.llItemBottomCount = null;
    target.line_cell_bottom = null;
  }
}
