/*
 * Binds each GroupInApplicationAdapter.ViewHolder field to the child view with the matching id and
 * casts it to the field's type. reset releases them.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

import lib.lhh.fiv.library.FrescoImageView;

public class GroupInApplicationAdapter$ViewHolder$$ViewInjector<T extends GroupInApplicationAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each lookup fails with the quoted field name if the id is missing or the view is of another
     * type. The layout's iv_group_tag is never looked up, because this holder has no field for it.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.rlCellGroupLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_cell_group_layout, "field 'rlCellGroupLayout'"), R.id.rl_cell_group_layout, "field 'rlCellGroupLayout'");
        target.fivCellGroup = (FrescoImageView) finder.castView((View) finder.findRequiredView(source, R.id.fiv_cell_group, "field 'fivCellGroup'"), R.id.fiv_cell_group, "field 'fivCellGroup'");
        target.tvCellGroupTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cell_group_title, "field 'tvCellGroupTitle'"), R.id.tv_cell_group_title, "field 'tvCellGroupTitle'");
        target.tvCellGroupInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cell_group_info, "field 'tvCellGroupInfo'"), R.id.tv_cell_group_info, "field 'tvCellGroupInfo'");
        target.llCellGroup = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_cell_group, "field 'llCellGroup'"), R.id.ll_cell_group, "field 'llCellGroup'");
        target.tvCellGroupTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cell_group_tip, "field 'tvCellGroupTip'"), R.id.tv_cell_group_tip, "field 'tvCellGroupTip'");
    }

    /**
     * Nulls every bound field so the holder drops its views; using the holder afterwards needs a
     * new injection.
     */
    @Override
    public void reset(T target) {
        target.rlCellGroupLayout = null;
        target.fivCellGroup = null;
        target.tvCellGroupTitle = null;
        target.tvCellGroupInfo = null;
        target.llCellGroup = null;
        target.tvCellGroupTip = null;
    }
}
