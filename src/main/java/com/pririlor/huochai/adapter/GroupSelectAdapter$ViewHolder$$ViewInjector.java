/*
 * Binds each GroupSelectAdapter.ViewHolder field to the child view with the matching id and casts
 * it to the field's type. reset releases those references. The holder constructor calls inject
 * through ButterKnife.inject, so every field is set before getCellView reads any of them.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;
import com.pririlor.huochai.widget.RoundView;

public class GroupSelectAdapter$ViewHolder$$ViewInjector<T extends GroupSelectAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each lookup fails with the quoted field name if the id is missing or the view has another
     * type. Field names and ids differ for title and userNum, which map to group_title and
     * tv_group_usernum, so renaming a field does not change the id it binds.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.rl_cell_group_select = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_cell_group_select, "field 'rl_cell_group_select'"), R.id.rl_cell_group_select, "field 'rl_cell_group_select'");
        target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.group_title, "field 'title'"), R.id.group_title, "field 'title'");
        target.userNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_group_usernum, "field 'userNum'"), R.id.tv_group_usernum, "field 'userNum'");
        target.rv_group_avatar = (RoundView) finder.castView((View) finder.findRequiredView(source, R.id.rv_group_avatar, "field 'rv_group_avatar'"), R.id.rv_group_avatar, "field 'rv_group_avatar'");
        target.ry_group_join = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ry_group_join, "field 'ry_group_join'"), R.id.ry_group_join, "field 'ry_group_join'");
        target.iv_join_status = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_join_status, "field 'iv_join_status'"), R.id.iv_join_status, "field 'iv_join_status'");
        target.ll_group_select_user = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_group_select_user, "field 'll_group_select_user'"), R.id.ll_group_select_user, "field 'll_group_select_user'");
        target.ll_cell_group_des = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_cell_group_des, "field 'll_cell_group_des'"), R.id.ll_cell_group_des, "field 'll_cell_group_des'");
        target.tv_group_des = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_group_des, "field 'tv_group_des'"), R.id.tv_group_des, "field 'tv_group_des'");
    }

    /**
     * Nulls all nine fields so the holder no longer keeps the row's views alive. The holder cannot
     * be used by getCellView until it is injected again.
     */
    @Override
    public void reset(T target) {
        target.rl_cell_group_select = null;
        target.title = null;
        target.userNum = null;
        target.rv_group_avatar = null;
        target.ry_group_join = null;
        target.iv_join_status = null;
        target.ll_group_select_user = null;
        target.ll_cell_group_des = null;
        target.tv_group_des = null;
    }
}
