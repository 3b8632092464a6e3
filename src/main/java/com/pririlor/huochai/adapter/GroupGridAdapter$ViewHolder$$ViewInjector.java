/*
 * Binds each GroupGridAdapter.ViewHolder field to the child view with the matching id and casts it
 * to the field's type. reset nulls every field again.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

import lib.lhh.fiv.library.FrescoImageView;

public class GroupGridAdapter$ViewHolder$$ViewInjector<T extends GroupGridAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required: findRequiredView fails if the id is absent, and castView fails if
     * the view is of the wrong type. The quoted field name is used in the failure message. The
     * order of the assignments does not matter, because each field is independent.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.rlCellGroupLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_cell_group_layout, "field 'rlCellGroupLayout'"), R.id.rl_cell_group_layout, "field 'rlCellGroupLayout'");
        target.fivCellGroup = (FrescoImageView) finder.castView((View) finder.findRequiredView(source, R.id.fiv_cell_group, "field 'fivCellGroup'"), R.id.fiv_cell_group, "field 'fivCellGroup'");
        target.tvCellGroupTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cell_group_title, "field 'tvCellGroupTitle'"), R.id.tv_cell_group_title, "field 'tvCellGroupTitle'");
        target.tvCellGroupInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cell_group_info, "field 'tvCellGroupInfo'"), R.id.tv_cell_group_info, "field 'tvCellGroupInfo'");
        target.llCellGroup = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_cell_group, "field 'llCellGroup'"), R.id.ll_cell_group, "field 'llCellGroup'");
        target.tvCellGroupTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cell_group_tip, "field 'tvCellGroupTip'"), R.id.tv_cell_group_tip, "field 'tvCellGroupTip'");
        target.ivGroupTag = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_group_tag, "field 'ivGroupTag'"), R.id.iv_group_tag, "field 'ivGroupTag'");
    }

    /**
     * Dropping every reference stops the holder from keeping the cell's views alive. The fields
     * must be injected again before getView could use the holder.
     */
    @Override
    public void reset(T target) {
        target.rlCellGroupLayout = null;
        target.fivCellGroup = null;
        target.tvCellGroupTitle = null;
        target.tvCellGroupInfo = null;
        target.llCellGroup = null;
        target.tvCellGroupTip = null;
        target.ivGroupTag = null;
    }
}
