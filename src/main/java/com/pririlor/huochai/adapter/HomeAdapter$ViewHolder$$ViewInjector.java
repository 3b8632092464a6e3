/*
 * Fills and clears the view fields of HomeAdapter.ViewHolder. inject runs through a fixed list of
 * layout IDs, finds each as a required view under the source through the ButterKnife Finder, casts
 * it to the field's type and assigns it. reset sets the same fields back to null. Both methods
 * cover the same fourteen fields, so any field added to ViewHolder must be handled in both.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

/**
 * The type bound lets the injector fill any ViewHolder subtype, and ButterKnife.inject in
 * ViewHolder's constructor triggers it.
 */
public class HomeAdapter$ViewHolder$$ViewInjector<T extends HomeAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is assigned to its field straight
    // after it is found.
    View view;
    view = finder.findRequiredView(source, R.id.ll_item_home, "field 'llItemHome'");
    target.llItemHome = finder.castView(view, R.id.ll_item_home, "field 'llItemHome'");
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
    // The ID cell_title feeds the field tvItemTitle, so the ID and field names do not match here.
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
    // The cast target is SimpleDraweeView, matching the field that HomeAdapter hands Fresco
    // controllers to.
    view = finder.findRequiredView(source, R.id.sdv_item_img, "field 'sdvItemImg'");
    target.sdvItemImg = finder.castView(view, R.id.sdv_item_img, "field 'sdvItemImg'");
  }

  @Override
    public void reset(T target) {
    target.llItemHome = null;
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
  }

}
