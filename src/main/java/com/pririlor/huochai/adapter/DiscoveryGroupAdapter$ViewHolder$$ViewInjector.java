/*
 * Binds each field of DiscoveryGroupAdapter's ViewHolder to the view with the matching id in an
 * inflated cell, and clears those fields again on reset. inject looks up every id as required and
 * casts it to the field's declared type, passing the field name as the description used in error
 * messages. reset nulls exactly the same nine fields.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class DiscoveryGroupAdapter$ViewHolder$$ViewInjector<T extends DiscoveryGroupAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Reached through ButterKnife.inject in the ViewHolder constructor, with the cell root as source
   * and the holder as target. A required id that is absent ends injection at that field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_list_cell_group, "field 'll_list_cell_group'");
    target.ll_list_cell_group = finder.castView(view, R.id.ll_list_cell_group, "field 'll_list_cell_group'");
    view = finder.findRequiredView(source, R.id.fiv_tuijian_group, "field 'fiv_tuijian_group'");
    target.fiv_tuijian_group = finder.castView(view, R.id.fiv_tuijian_group, "field 'fiv_tuijian_group'");
    view = finder.findRequiredView(source, R.id.tv_tuijian_group_title, "field 'tv_tuijian_group_title'");
    target.tv_tuijian_group_title = finder.castView(view, R.id.tv_tuijian_group_title, "field 'tv_tuijian_group_title'");
    view = finder.findRequiredView(source, R.id.ll_tuijian_group_users, "field 'll_tuijian_group_users'");
    target.ll_tuijian_group_users = finder.castView(view, R.id.ll_tuijian_group_users, "field 'll_tuijian_group_users'");
    view = finder.findRequiredView(source, R.id.tv_tuijian_group_usernum, "field 'tv_tuijian_group_usernum'");
    target.tv_tuijian_group_usernum = finder.castView(view, R.id.tv_tuijian_group_usernum, "field 'tv_tuijian_group_usernum'");
    view = finder.findRequiredView(source, R.id.tv_tuijian_group_dot, "field 'tv_tuijian_group_dot'");
    target.tv_tuijian_group_dot = finder.castView(view, R.id.tv_tuijian_group_dot, "field 'tv_tuijian_group_dot'");
    view = finder.findRequiredView(source, R.id.tv_tuijian_group_postnum, "field 'tv_tuijian_group_postnum'");
    target.tv_tuijian_group_postnum = finder.castView(view, R.id.tv_tuijian_group_postnum, "field 'tv_tuijian_group_postnum'");
    view = finder.findRequiredView(source, R.id.tv_tuijian_msg, "field 'tv_tuijian_msg'");
    target.tv_tuijian_msg = finder.castView(view, R.id.tv_tuijian_msg, "field 'tv_tuijian_msg'");
    // tuijian_bottom_line is declared as a plain View, so the found view is assigned without a
    // cast.
    view = finder.findRequiredView(source, R.id.tuijian_bottom_line, "field 'tuijian_bottom_line'");
    target.tuijian_bottom_line = view;
  }

  /**
   * Sets every field assigned in inject back to null, so the holder no longer references the
   * cell's views. This list stays in step with the lookups above.
   */
  @Override public void reset(T target) {
    target.ll_list_cell_group = null;
    target.fiv_tuijian_group = null;
    target.tv_tuijian_group_title = null;
    target.ll_tuijian_group_users = null;
    target.tv_tuijian_group_usernum = null;
    target.tv_tuijian_group_dot = null;
    target.tv_tuijian_group_postnum = null;
    target.tv_tuijian_msg = null;
    target.tuijian_bottom_line = null;
  }
}
