/*
 * Fills the twelve view fields of TuijianFriendsAdapter.ViewHolder from a row view and clears
 * them. The holder's constructor calls ButterKnife.inject, which runs inject with the row as
 * source, so every field is set before getView touches it. reset is the inverse and leaves all of
 * them null.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

import lib.lhh.fiv.library.FrescoImageView;

public class TuijianFriendsAdapter$ViewHolder$$ViewInjector<T extends TuijianFriendsAdapter.ViewHolder>
        implements ButterKnife.Injector<T>
{

    /**
     * Every view is required: if an id is absent from the row, the lookup fails at once with the
     * quoted field name, rather than leaving a null field for getView to hit later. castView
     * likewise reports the field when the view found is not of the field's type.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.ll_recommend_friends_layout = ((LinearLayout) finder.castView(
                (View)finder.findRequiredView(source, R.id.ll_recommend_friends_layout, "field 'll_recommend_friends_layout'"),
                R.id.ll_recommend_friends_layout, "field 'll_recommend_friends_layout'"));
        target.name = ((TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.tv_name, "field 'name'"),
                R.id.tv_name, "field 'name'"));
        // The view with this id must be a FrescoImageView in the layout, since getView calls a()
        // on it through this field.
        target.avatar = ((FrescoImageView)finder.castView(
                (View)finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'"),
                R.id.iv_avatar, "field 'avatar'"));
        target.lyFriendOperation = ((LinearLayout)finder.castView(
                (View)finder.findRequiredView(source, R.id.ly_friend_operation, "field 'lyFriendOperation'"),
                R.id.ly_friend_operation, "field 'lyFriendOperation'"));
        target.lyFriendApply = ((LinearLayout)finder.castView(
                (View)finder.findRequiredView(source, R.id.ly_friend_apply, "field 'lyFriendApply'"),
                R.id.ly_friend_apply, "field 'lyFriendApply'"));
        target.tvFriendAccept = ((TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.tv_friend_accept, "field 'tvFriendAccept'"),
                R.id.tv_friend_accept, "field 'tvFriendAccept'"));
        target.tvFriendReject = ((TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.tv_friend_reject, "field 'tvFriendReject'"),
                R.id.tv_friend_reject, "field 'tvFriendReject'"));
        target.tvUserComment = ((TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.tv_user_comment, "field 'tvUserComment'"),
                R.id.tv_user_comment, "field 'tvUserComment'"));
        target.tvUserPublish = ((TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.tv_user_publish, "field 'tvUserPublish'"),
                R.id.tv_user_publish, "field 'tvUserPublish'"));
        target.lyFriendsAdd = ((LinearLayout)finder.castView(
                (View)finder.findRequiredView(source, R.id.ly_friends_add, "field 'lyFriendsAdd'"),
                R.id.ly_friends_add, "field 'lyFriendsAdd'"));
        target.tvFriendAdd = ((TextView)finder.castView(
                (View)finder.findRequiredView(source, R.id.tv_dynamic_add_friend, "field 'tvFriendAdd'"),
                R.id.tv_dynamic_add_friend, "field 'tvFriendAdd'"));
        // There is no cast step here because the field is declared as a plain View, so any view
        // type with this id is accepted.
        target.view_tuijian_bottom_line = (View)finder.findRequiredView(source, R.id.view_tuijian_bottom_line, "field 'view_tuijian_bottom_line'");
    }

    /**
     * Nulls each reference so the holder stops keeping the row's views reachable; a holder must be
     * injected again before its fields are used.
     */
    @Override
    public void reset(T target) {
        target.ll_recommend_friends_layout = null;
        target.name = null;
        target.avatar = null;
        target.lyFriendOperation = null;
        target.lyFriendApply = null;
        target.tvFriendAccept = null;
        target.tvFriendReject = null;
        target.tvUserComment = null;
        target.tvUserPublish = null;
        target.lyFriendsAdd = null;
        target.tvFriendAdd = null;
        target.view_tuijian_bottom_line = null;
    }
}
