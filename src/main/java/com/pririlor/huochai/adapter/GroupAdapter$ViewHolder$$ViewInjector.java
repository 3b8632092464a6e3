/*
 * Binds the eleven view fields of GroupAdapter.ViewHolder to the views with matching ids found in
 * the given source, and clears them again in reset. The ViewHolder constructor reaches inject
 * through ButterKnife.inject, so each field is set before getCellView first reads it. Each lookup
 * goes through ButterKnife's Finder, and the quoted description names the field in the error
 * raised when a view is missing or has the wrong type.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;
import com.pririlor.huochai.widget.RoundView;

public class GroupAdapter$ViewHolder$$ViewInjector<T extends GroupAdapter.ViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The single local is reused for every lookup; findRequiredView fails rather than
        // returning null, and castView then converts the found view to the field's declared type.
        View view;
        view = finder.findRequiredView(source, R.id.group_title, "field 'title'");
        target.title = finder.castView(view, R.id.group_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.tv_group_postnum, "field 'postNum'");
        target.postNum = finder.castView(view, R.id.tv_group_postnum, "field 'postNum'");
        view = finder.findRequiredView(source, R.id.tv_group_usernum, "field 'userNum'");
        target.userNum = finder.castView(view, R.id.tv_group_usernum, "field 'userNum'");
        view = finder.findRequiredView(source, R.id.tv_dot, "field 'dot'");
        target.dot = finder.castView(view, R.id.tv_dot, "field 'dot'");
        view = finder.findRequiredView(source, R.id.rv_group_avatar, "field 'rv_group_avatar'");
        target.rv_group_avatar = finder.castView(view, R.id.rv_group_avatar, "field 'rv_group_avatar'");
        view = finder.findRequiredView(source, R.id.ly_group_tv, "field 'joinGroupText'");
        target.joinGroupText = finder.castView(view, R.id.ly_group_tv, "field 'joinGroupText'");
        view = finder.findRequiredView(source, R.id.ly_group_join, "field 'lyGroupJoin'");
        target.lyGroupJoin = finder.castView(view, R.id.ly_group_join, "field 'lyGroupJoin'");
        view = finder.findRequiredView(source, R.id.ly_in_group, "field 'lyInGroup'");
        target.lyInGroup = finder.castView(view, R.id.ly_in_group, "field 'lyInGroup'");

        // This container is the one getCellView clears and refills with friend rows in mode 2, so
        // it must exist in the cell layout even when it stays hidden.
        view = finder.findRequiredView(source, R.id.ll_group_select_user, "field 'll_group_select_user'");
        target.ll_group_select_user = finder.castView(view, R.id.ll_group_select_user, "field 'll_group_select_user'");

        view = finder.findRequiredView(source, R.id.ly_user_role, "field 'lyUserRole'");
        target.lyUserRole = finder.castView(view, R.id.ly_user_role, "field 'lyUserRole'");
        view = finder.findRequiredView(source, R.id.group_role_text, "field 'tvGroupRole'");
        target.tvGroupRole = finder.castView(view, R.id.group_role_text, "field 'tvGroupRole'");
    }

    @Override
    public void reset(T target) {
        // Setting every field back to null drops the holder's references to the inflated views;
        // calling inject again binds them afresh.
        target.title = null;
        target.postNum = null;
        target.userNum = null;
        target.dot = null;
        target.rv_group_avatar = null;
        target.joinGroupText = null;
        target.lyGroupJoin = null;
        target.lyInGroup = null;
        target.ll_group_select_user = null;
        target.lyUserRole = null;
        target.tvGroupRole = null;
    }
}
