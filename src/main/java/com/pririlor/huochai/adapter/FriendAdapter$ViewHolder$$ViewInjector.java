/*
 * Fills each view field of FriendAdapter.ViewHolder from its row view, and clears the fields
 * again. inject runs once per ViewHolder construction through ButterKnife.inject, for rows of
 * either list_cell_friend or list_cell_recommend_friends. For each field it finds the view by id
 * with findRequiredView, which fails with the quoted field description when the id is absent.
 * castView then converts it to the field's declared type. reset sets every field back to null,
 * releasing the holder's references to the views.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class FriendAdapter$ViewHolder$$ViewInjector<T extends FriendAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    /**
     * Every id lookup is required, so a layout missing any one of these ids fails on inflation
     * rather than leaving a null field to break later in getCellView.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.name = finder
                .castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'name'"),
                        R.id.tv_name, "field 'name'");
        target.avatar =
                finder.castView((View) finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'"), R.id.iv_avatar,
                        "field 'avatar'");
        target.lyFriendOperation = finder.castView((View) finder.findRequiredView(source,
                R.id.ly_friend_operation, "field 'lyFriendOperation'"), R.id.ly_friend_operation, "field 'lyFriendOperation'");
        target.lyFriendApply = finder.castView((View) finder.findRequiredView(source, R.id.ly_friend_apply,
                "field 'lyFriendApply'"), R.id.ly_friend_apply, "field 'lyFriendApply'");
        // The accept and reject buttons are looked up even in rows whose apply row stays hidden,
        // since their listeners are set on every bind.
        target.tvFriendAccept =
                finder.castView(
                        (View) finder.findRequiredView(source, R.id.tv_friend_accept, "field 'tvFriendAccept'"),
                        R.id.tv_friend_accept, "field 'tvFriendAccept'");
        target.tvFriendReject =
                finder.castView(
                        (View) finder.findRequiredView(source, R.id.tv_friend_reject, "field 'tvFriendReject'"),
                        R.id.tv_friend_reject, "field 'tvFriendReject'");
        target.tvUserComment =
                finder.castView(
                        (View) finder.findRequiredView(source, R.id.tv_user_comment, "field 'tvUserComment'"),
                        R.id.tv_user_comment, "field 'tvUserComment'");
        target.tvUserPublish =
                finder.castView(
                        (View) finder.findRequiredView(source, R.id.tv_user_publish, "field 'tvUserPublish'"),
                        R.id.tv_user_publish, "field 'tvUserPublish'");
        target.ivFriendStatus =
                finder.castView(
                        (View) finder.findRequiredView(source, R.id.iv_friend_status, "field 'ivFriendStatus'"),
                        R.id.iv_friend_status, "field 'ivFriendStatus'");
        target.lyFriendsAdd = finder.castView((View) finder.findRequiredView(source, R.id.ly_friends_add,
                "field 'lyFriendsAdd'"), R.id.ly_friends_add, "field 'lyFriendsAdd'");
        target.tvFriendAdd =
                finder.castView(
                        (View) finder.findRequiredView(source, R.id.tv_dynamic_add_friend, "field 'tvFriendAdd'"),
                        R.id.tv_dynamic_add_friend, "field 'tvFriendAdd'");
    }

    /**
     * Nulls all eleven fields in the same set that inject assigns; a field added to one method
     * needs adding to the other.
     */
    @Override
    public void reset(T target) {
        target.name = null;
        target.avatar = null;
        target.lyFriendOperation = null;
        target.lyFriendApply = null;
        target.tvFriendAccept = null;
        target.tvFriendReject = null;
        target.tvUserComment = null;
        target.tvUserPublish = null;
        target.ivFriendStatus = null;
        target.lyFriendsAdd = null;
        target.tvFriendAdd = null;
    }
}
