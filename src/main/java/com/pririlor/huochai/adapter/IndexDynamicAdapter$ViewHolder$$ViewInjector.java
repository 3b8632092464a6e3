/*
 * Binds every view of an IndexDynamicAdapter row holder from its layout and unbinds them again,
 * using ButterKnife's Finder. inject looks up each id in source, the row view, with
 * findRequiredView, which fails with the quoted field description when the id is absent. castView
 * then checks the view against the field's type. reset sets the same fields to null so the holder
 * stops holding views. The adapter's click listeners read these fields, such as
 * tv_dynamic_join_group in FriendsFeedJoinGroupClickListener and tv_dynamic_add_friend in
 * FriendsFeedAddFriendResponseHandler.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pririlor.huochai.R;
import com.pririlor.huochai.widget.RoundView;
import com.pririlor.huochai.widget.TweetTextView;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * T is bounded by IndexDynamicAdapter.ViewHolder, so the injector also fills subclasses of that
 * holder. Each line writes one named field directly, so a holder field with no line here stays
 * null after inject.
 */
public class IndexDynamicAdapter$ViewHolder$$ViewInjector<T extends IndexDynamicAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Header of the row: author avatar, name, date and group label. Every lookup is required,
        // so the inflated layout must contain each id below for any row, or inject fails before
        // the holder can be used.
        target.av_dynamic_user = (FrescoImageView) finder.castView((View) finder.findRequiredView(source, R.id.av_dynamic_user, "field 'av_dynamic_user'"), R.id.av_dynamic_user, "field 'av_dynamic_user'");
        target.tv_dynamic_user = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_user, "field 'tv_dynamic_user'"), R.id.tv_dynamic_user, "field 'tv_dynamic_user'");
        target.tv_dynamic_date = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_date, "field 'tv_dynamic_date'"), R.id.tv_dynamic_date, "field 'tv_dynamic_date'");
        target.tv_dynamic_group = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_group, "field 'tv_dynamic_group'"), R.id.tv_dynamic_group, "field 'tv_dynamic_group'");
        // Article block: content container, the TweetTextView for the publish text, the article
        // layout, the SimpleDraweeView image, the title, and the up, down and comment counters.
        // The cast target comes from the declared field type, so changing a widget class in the
        // layout without changing the field makes castView fail.
        target.ll_dynamic_article_content = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_dynamic_article_content, "field 'll_dynamic_article_content'"), R.id.ll_dynamic_article_content, "field 'll_dynamic_article_content'");
        target.tv_dynamic_publish_tuijian = (TweetTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_publish_tuijian, "field 'tv_dynamic_publish_tuijian'"), R.id.tv_dynamic_publish_tuijian, "field 'tv_dynamic_publish_tuijian'");
        target.rl_dynamic_article = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_dynamic_article, "field 'rl_dynamic_article'"), R.id.rl_dynamic_article, "field 'rl_dynamic_article'");
        target.fresco_img = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.fresco_img, "field 'fresco_img'"), R.id.fresco_img, "field 'fresco_img'");
        target.tv_dynamic_article_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_article_title, "field 'tv_dynamic_article_title'"), R.id.tv_dynamic_article_title, "field 'tv_dynamic_article_title'");
        target.tv_dynamic_article_up = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_article_up, "field 'tv_dynamic_article_up'"), R.id.tv_dynamic_article_up, "field 'tv_dynamic_article_up'");
        target.tv_dynamic_article_down = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_article_down, "field 'tv_dynamic_article_down'"), R.id.tv_dynamic_article_down, "field 'tv_dynamic_article_down'");
        target.tv_dynamic_article_comment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_article_comment, "field 'tv_dynamic_article_comment'"), R.id.tv_dynamic_article_comment, "field 'tv_dynamic_article_comment'");
        // Group block: layout, RoundView, title, member strip, and the user-count, dot and
        // post-count texts, plus tv_dynamic_join_group, whose text and color
        // FriendsFeedJoinGroupClickListener changes when a public group is joined.
        target.rl_dynamic_group = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_dynamic_group, "field 'rl_dynamic_group'"), R.id.rl_dynamic_group, "field 'rl_dynamic_group'");
        target.rv_dynamic_group = (RoundView) finder.castView((View) finder.findRequiredView(source, R.id.rv_dynamic_group, "field 'rv_dynamic_group'"), R.id.rv_dynamic_group, "field 'rv_dynamic_group'");
        target.tv_dynamic_group_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_group_title, "field 'tv_dynamic_group_title'"), R.id.tv_dynamic_group_title, "field 'tv_dynamic_group_title'");
        target.ll_dynamic_group_users = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_dynamic_group_users, "field 'll_dynamic_group_users'"), R.id.ll_dynamic_group_users, "field 'll_dynamic_group_users'");
        target.tv_dynamic_group_usernum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_group_usernum, "field 'tv_dynamic_group_usernum'"), R.id.tv_dynamic_group_usernum, "field 'tv_dynamic_group_usernum'");
        target.tv_dynamic_group_dot = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_group_dot, "field 'tv_dynamic_group_dot'"), R.id.tv_dynamic_group_dot, "field 'tv_dynamic_group_dot'");
        target.tv_dynamic_group_postnum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_group_postnum, "field 'tv_dynamic_group_postnum'"), R.id.tv_dynamic_group_postnum, "field 'tv_dynamic_group_postnum'");
        target.tv_dynamic_join_group = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_join_group, "field 'tv_dynamic_join_group'"), R.id.tv_dynamic_join_group, "field 'tv_dynamic_join_group'");
        // Friend block: layout, FrescoImageView avatar, name, and tv_dynamic_add_friend, the text
        // that FriendsFeedAddFriendResponseHandler replaces after a successful friend request.
        target.rl_dynamic_friend = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_dynamic_friend, "field 'rl_dynamic_friend'"), R.id.rl_dynamic_friend, "field 'rl_dynamic_friend'");
        target.av_dynamic_friend = (FrescoImageView) finder.castView((View) finder.findRequiredView(source, R.id.av_dynamic_friend, "field 'av_dynamic_friend'"), R.id.av_dynamic_friend, "field 'av_dynamic_friend'");
        target.tv_dynamic_friend = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_friend, "field 'tv_dynamic_friend'"), R.id.tv_dynamic_friend, "field 'tv_dynamic_friend'");
        target.tv_dynamic_add_friend = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_add_friend, "field 'tv_dynamic_add_friend'"), R.id.tv_dynamic_add_friend, "field 'tv_dynamic_add_friend'");
    }

    @Override
    public void reset(T target) {
        // Clears the fields in the same order they were bound. After reset, listeners that reach
        // through a holder, such as FriendsFeedJoinGroupClickListener and
        // FriendsFeedAddFriendResponseHandler, would find null views, so they must not run against
        // a reset holder.
        target.av_dynamic_user = null;
        target.tv_dynamic_user = null;
        target.tv_dynamic_date = null;
        target.tv_dynamic_group = null;
        target.ll_dynamic_article_content = null;
        target.tv_dynamic_publish_tuijian = null;
        target.rl_dynamic_article = null;
        target.fresco_img = null;
        target.tv_dynamic_article_title = null;
        target.tv_dynamic_article_up = null;
        target.tv_dynamic_article_down = null;
        target.tv_dynamic_article_comment = null;
        target.rl_dynamic_group = null;
        target.rv_dynamic_group = null;
        target.tv_dynamic_group_title = null;
        target.ll_dynamic_group_users = null;
        target.tv_dynamic_group_usernum = null;
        target.tv_dynamic_group_dot = null;
        target.tv_dynamic_group_postnum = null;
        target.tv_dynamic_join_group = null;
        target.rl_dynamic_friend = null;
        target.av_dynamic_friend = null;
        target.tv_dynamic_friend = null;
        target.tv_dynamic_add_friend = null;
    }
}
