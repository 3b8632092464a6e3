/*
 * Binds the fourteen view fields of GroupIndexFragment to views in its inflated layout, and later
 * clears them again. inject looks up each view by its resource id through the Finder, checks that
 * the view is present and of the field's type, and stores it on the target. reset sets the same
 * fields back to null. ButterKnife.inject(this, view) in the fragment reaches this class by its
 * name and calls inject, so that call must run before the fragment touches any of these fields.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;
import com.pririlor.huochai.refreshlist.PullToRefreshScrollView;
import com.pririlor.huochai.ui.empty.EmptyLayout;
import com.pririlor.huochai.widget.GridViewInScroll;

/**
 * T is bounded by GroupIndexFragment so the field assignments compile. They work only because
 * those fields are package-private and this class shares their package.
 */
public class GroupIndexFragment$$ViewInjector<T extends com.pririlor.huochai.fragment.GroupIndexFragment> implements ButterKnife.Injector<T>
{
  /**
   * Each lookup pairs two checks: findRequiredView fails when the layout has no view with that id,
   * and castView fails when the view is not of the field's type. The quoted field name is used in
   * the failure message. Renaming a field or an id in the fragment or the layout means changing
   * the matching line here.
   */
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // The fragment passes its root view as source, so every id here must exist within the
    // fragment_index_group layout it inflates.
    target.ptrScrollView = ((PullToRefreshScrollView)finder.castView((View)finder.findRequiredView(source, R.id.ptrsv_index_group, "field 'ptrScrollView'"), R.id.ptrsv_index_group, "field 'ptrScrollView'"));
    target.rlFragmentIndexGroup = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_fragment_index_group, "field 'rlFragmentIndexGroup'"), R.id.rl_fragment_index_group, "field 'rlFragmentIndexGroup'"));
    target.searchFrame = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.cell_search_frame, "field 'searchFrame'"), R.id.cell_search_frame, "field 'searchFrame'"));
    target.tvSearchCellHeader = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_search_cell_header, "field 'tvSearchCellHeader'"), R.id.tv_search_cell_header, "field 'tvSearchCellHeader'"));
    target.tvMyCellGroup = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_my_cell_group, "field 'tvMyCellGroup'"), R.id.tv_my_cell_group, "field 'tvMyCellGroup'"));
    target.gvJoinIndexGroup = ((GridViewInScroll)finder.castView((View)finder.findRequiredView(source, R.id.gv_join_index_group, "field 'gvJoinIndexGroup'"), R.id.gv_join_index_group, "field 'gvJoinIndexGroup'"));
    target.tvCellGroupMore = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_cell_group_more, "field 'tvCellGroupMore'"), R.id.tv_cell_group_more, "field 'tvCellGroupMore'"));
    target.gvMoreIndexGroup = ((GridViewInScroll)finder.castView((View)finder.findRequiredView(source, R.id.gv_more_index_group, "field 'gvMoreIndexGroup'"), R.id.gv_more_index_group, "field 'gvMoreIndexGroup'"));
    target.btCellGroupCreate = ((Button)finder.castView((View)finder.findRequiredView(source, R.id.bt_cell_group_create, "field 'btCellGroupCreate'"), R.id.bt_cell_group_create, "field 'btCellGroupCreate'"));
    target.btCellGroupMore = ((Button)finder.castView((View)finder.findRequiredView(source, R.id.bt_cell_group_more, "field 'btCellGroupMore'"), R.id.bt_cell_group_more, "field 'btCellGroupMore'"));
    target.llApplicationCellGroup = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_application_cell_group, "field 'llApplicationCellGroup'"), R.id.ll_application_cell_group, "field 'llApplicationCellGroup'"));
    target.tvApplicationCellGroup = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_application_cell_group, "field 'tvApplicationCellGroup'"), R.id.tv_application_cell_group, "field 'tvApplicationCellGroup'"));
    target.gvApplicationCellGroup = ((GridViewInScroll)finder.castView((View)finder.findRequiredView(source, R.id.gv_application_cell_group, "field 'gvApplicationCellGroup'"), R.id.gv_application_cell_group, "field 'gvApplicationCellGroup'"));
    target.mErrorLayout = ((EmptyLayout)finder.castView((View)finder.findRequiredView(source, R.id.el_index_group, "field 'mErrorLayout'"), R.id.el_index_group, "field 'mErrorLayout'"));
  }

  /**
   * Nulls exactly the fields that inject set, in the same order. A field added to one method has
   * to be added to the other.
   */
  @Override
  public void reset(T target)
  {
    target.ptrScrollView = null;
    target.rlFragmentIndexGroup = null;
    target.searchFrame = null;
    target.tvSearchCellHeader = null;
    target.tvMyCellGroup = null;
    target.gvJoinIndexGroup = null;
    target.tvCellGroupMore = null;
    target.gvMoreIndexGroup = null;
    target.btCellGroupCreate = null;
    target.btCellGroupMore = null;
    target.llApplicationCellGroup = null;
    target.tvApplicationCellGroup = null;
    target.gvApplicationCellGroup = null;
    target.mErrorLayout = null;
  }
}
