/*
 * Binds the six views of an InviteFriendAdapter row holder for the ButterKnife.inject call in its
 * constructor, and clears them in reset. Each id must exist in the list_cell_invite_friend layout
 * that getCellView inflates. findRequiredView fails with the quoted field description when an id
 * is missing, and castView checks each widget against the field's declared type.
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

public class InviteFriendAdapter$ViewHolder$$ViewInjector<T extends InviteFriendAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Each line assigns one named field, so the order here need not match the holder's field
        // order. A holder field with no line here stays null after inject.
        target.rlInviteFriend = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_invite_friend, "field 'rlInviteFriend'"), R.id.rl_invite_friend, "field 'rlInviteFriend'");
        target.llInviteFriend = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_invite_friend, "field 'llInviteFriend'"), R.id.ll_invite_friend, "field 'llInviteFriend'");
        target.avInviteFriend = (FrescoImageView) finder.castView((View) finder.findRequiredView(source, R.id.av_invite_friend, "field 'avInviteFriend'"), R.id.av_invite_friend, "field 'avInviteFriend'");
        target.tvInviteFriendName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_invite_friend_name, "field 'tvInviteFriendName'"), R.id.tv_invite_friend_name, "field 'tvInviteFriendName'");
        target.tvHasInGroup = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_has_in_group, "field 'tvHasInGroup'"), R.id.tv_has_in_group, "field 'tvHasInGroup'");
        target.ivInviteFriend = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_invite_friend, "field 'ivInviteFriend'"), R.id.iv_invite_friend, "field 'ivInviteFriend'");
    }

    @Override
    public void reset(T target) {
        // After reset the holder's fields are null, so a row view tagged with a reset holder would
        // need binding again before getCellView reuses it.
        target.rlInviteFriend = null;
        target.llInviteFriend = null;
        target.avInviteFriend = null;
        target.tvInviteFriendName = null;
        target.tvHasInGroup = null;
        target.ivInviteFriend = null;
    }
}
