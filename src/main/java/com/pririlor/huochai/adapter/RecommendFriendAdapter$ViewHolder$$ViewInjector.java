/*
 * Binds each view field of RecommendFriendAdapter.ViewHolder to the view with the matching id
 * inside the source, and clears those fields again on reset. inject looks up every id with
 * findRequiredView, whose description string names the field in the error raised when the view is
 * absent, then castView casts the view to the field's declared type. The ids and types must
 * therefore match list_cell_recommend_friends, or injecting a holder fails. reset sets every field
 * back to null so the holder no longer keeps the views.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

/**
 * The type bound lets one injector serve ViewHolder and any subclass of it.
 */
public class RecommendFriendAdapter$ViewHolder$$ViewInjector<T extends RecommendFriendAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.ll_recommend_friends_layout = finder.castView((View) finder.findRequiredView(source, R.id.ll_recommend_friends_layout, "field 'll_recommend_friends_layout'"), R.id.ll_recommend_friends_layout, "field 'll_recommend_friends_layout'");
        target.name = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'name'"), R.id.tv_name, "field 'name'");
        // The cast follows the field's declared type, so the iv_avatar view in the layout must be
        // a FrescoImageView.
        target.avatar = finder.castView((View) finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'"), R.id.iv_avatar, "field 'avatar'");
        target.lyFriendOperation = finder.castView((View) finder.findRequiredView(source, R.id.ly_friend_operation, "field 'lyFriendOperation'"), R.id.ly_friend_operation, "field 'lyFriendOperation'");
        target.lyFriendApply = finder.castView((View) finder.findRequiredView(source, R.id.ly_friend_apply, "field 'lyFriendApply'"), R.id.ly_friend_apply, "field 'lyFriendApply'");
        target.tvFriendAccept = finder.castView((View) finder.findRequiredView(source, R.id.tv_friend_accept, "field 'tvFriendAccept'"), R.id.tv_friend_accept, "field 'tvFriendAccept'");
        target.tvFriendReject = finder.castView((View) finder.findRequiredView(source, R.id.tv_friend_reject, "field 'tvFriendReject'"), R.id.tv_friend_reject, "field 'tvFriendReject'");
        target.tvUserComment = finder.castView((View) finder.findRequiredView(source, R.id.tv_user_comment, "field 'tvUserComment'"), R.id.tv_user_comment, "field 'tvUserComment'");
        target.tvUserPublish = finder.castView((View) finder.findRequiredView(source, R.id.tv_user_publish, "field 'tvUserPublish'"), R.id.tv_user_publish, "field 'tvUserPublish'");
        target.lyFriendsAdd = finder.castView((View) finder.findRequiredView(source, R.id.ly_friends_add, "field 'lyFriendsAdd'"), R.id.ly_friends_add, "field 'lyFriendsAdd'");
        // The id tv_dynamic_add_friend does not share the field's name, so renaming either the id
        // or tvFriendAdd means updating this lookup too.
        target.tvFriendAdd = finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_add_friend, "field 'tvFriendAdd'"), R.id.tv_dynamic_add_friend, "field 'tvFriendAdd'");
    }

    /**
     * Clears exactly the eleven fields inject sets, so the two lists must be kept in step.
     */
    @Override public void reset(T target) {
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
    }
}
