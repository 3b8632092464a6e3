/*
 * Binds the views of one article list cell into an ArticleAdapter.ViewHolder through ButterKnife.
 * inject looks up each required view by its resource id in the source and stores it in the
 * matching holder field, cast to that field's declared type. reset clears those same fields. The
 * two methods must stay paired, so a field added to inject also needs a null line in reset, and
 * every id listed must exist in the cell layout the adapter inflates.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pririlor.huochai.R;

import lib.lhh.fiv.library.FrescoImageView;

public class ArticleAdapter$ViewHolder$$ViewInjector<T extends ArticleAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each pair of lines first finds the view, then casts it. The find step fails with the quoted
   * field description if the id is absent from the source. A wrong view type in the layout
   * surfaces here as a cast failure naming the same field, not later when the adapter binds data.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The order of the lookups does not change the result, because every view is found
    // independently from the same source; it only decides which missing id is reported first.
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
    // The field tvItemTitle is bound to the id cell_title rather than to an id following the
    // tv_item pattern, so renaming either side means changing the id and the description string
    // here together.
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
    // sdvItemImg is filled the same way as the text views, and castView returns whatever type the
    // holder declares for it, so the layout element with this id must be compatible with that
    // declaration.
    view = finder.findRequiredView(source, R.id.sdv_item_img, "field 'sdvItemImg'");
    target.sdvItemImg = finder.castView(view, R.id.sdv_item_img, "field 'sdvItemImg'");
    view = finder.findRequiredView(source, R.id.ll_item_bottom_count, "field 'llItemBottomCount'");
    target.llItemBottomCount = finder.castView(view, R.id.ll_item_bottom_count, "field 'llItemBottomCount'");
    view = finder.findRequiredView(source, R.id.cell_delete_frame, "field 'cell_delete_frame'");
    target.cell_delete_frame = finder.castView(view, R.id.cell_delete_frame, "field 'cell_delete_frame'");
    view = finder.findRequiredView(source, R.id.cell_collect_frame, "field 'cell_collect_frame'");
    target.cell_collect_frame = finder.castView(view, R.id.cell_collect_frame, "field 'cell_collect_frame'");
  }

  /**
   * Nulls every field that inject set, in the same order, so the holder no longer references the
   * cell's views after unbinding; a field left out here would keep its old view reachable.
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
    target.cell_delete_frame = null;
    target.cell_collect_frame = null;
  }
}
