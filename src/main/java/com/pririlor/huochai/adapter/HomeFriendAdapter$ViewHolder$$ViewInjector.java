/*
 * Fills a HomeFriendAdapter.ViewHolder from an inflated row: inject looks up each annotated id in
 * source and casts it to the field's type, and reset nulls the same six fields again.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

import lib.lhh.fiv.library.FrescoImageView;

public class HomeFriendAdapter$ViewHolder$$ViewInjector<T extends HomeFriendAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required, so a row layout missing one of these ids fails while the
     * ViewHolder is built; the quoted field name tells which view was absent.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_item_home_friend, "field 'rlItemHomeFriend'");
        target.rlItemHomeFriend = finder.castView(view, R.id.rl_item_home_friend, "field 'rlItemHomeFriend'");
        view = finder.findRequiredView(source, R.id.fiv_item_home_friend, "field 'fivItemHomeFriend'");
        target.fivItemHomeFriend = finder.castView(view, R.id.fiv_item_home_friend, "field 'fivItemHomeFriend'");
        view = finder.findRequiredView(source, R.id.tv_item_home_friend_name, "field 'tvItemHomeFriendName'");
        target.tvItemHomeFriendName = finder.castView(view, R.id.tv_item_home_friend_name, "field 'tvItemHomeFriendName'");
        view = finder.findRequiredView(source, R.id.tv_item_home_friend_introduce, "field 'tvItemHomeFriendIntroduce'");
        target.tvItemHomeFriendIntroduce = finder.castView(view, R.id.tv_item_home_friend_introduce, "field 'tvItemHomeFriendIntroduce'");
        view = finder.findRequiredView(source, R.id.tv_item_home_add_friend, "field 'tvItemHomeAddFriend'");
        target.tvItemHomeAddFriend = finder.castView(view, R.id.tv_item_home_add_friend, "field 'tvItemHomeAddFriend'");
        view = finder.findRequiredView(source, R.id.line_item_home_friend, "field 'lineItemHomeFriend'");
        // No cast is needed here because the divider field is declared as a plain View.
        target.lineItemHomeFriend = view;
    }

    /**
     * Clears every reference that inject set, so the holder no longer keeps the row's views
     * reachable.
     */
    @Override public void reset(T target) {
        target.rlItemHomeFriend = null;
        target.fivItemHomeFriend = null;
        target.tvItemHomeFriendName = null;
        target.tvItemHomeFriendIntroduce = null;
        target.tvItemHomeAddFriend = null;
        target.lineItemHomeFriend = null;
    }
}
