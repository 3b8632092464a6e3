/*
 * Binds the fifteen view fields of a comment row holder to views in a layout, and clears them
 * again. inject looks up each view by its resource id through the ButterKnife finder, casts it to
 * the field's declared type and stores it on the target holder. reset sets the same fields back to
 * null. inject must run before any code reads these fields, and it must run again after reset.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;
import com.pririlor.huochai.widget.AvatarView;
import com.pririlor.huochai.widget.FloorView;
import com.pririlor.huochai.widget.TweetTextView;

/**
 * The type parameter accepts CommentAdapter.ViewHolder or any subclass, so subclasses reuse this
 * binding without their own injector.
 */
public class CommentAdapter$ViewHolder$$ViewInjector<T extends CommentAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView searches source for the id and raises an error carrying the quoted
        // field description if the view is absent. castView raises a similar error if the view is
        // not the expected class.
        target.avatar = (AvatarView) finder.castView((View) finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'"), R.id.iv_avatar, "field 'avatar'");
        target.name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'name'"), R.id.tv_name, "field 'name'");
        target.time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'time'"), R.id.tv_time, "field 'time'");
        // content must be a TweetTextView in the layout, not a plain TextView, or the cast fails
        // when the row is bound.
        target.content = (TweetTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'content'"), R.id.tv_content, "field 'content'");
        target.relies = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ly_relies, "field 'relies'"), R.id.ly_relies, "field 'relies'");
        // The refers field is bound to ly_refers but typed as FloorView, so the layout must
        // declare that custom view class at this id.
        target.refers = (FloorView) finder.castView((View) finder.findRequiredView(source, R.id.ly_refers, "field 'refers'"), R.id.ly_refers, "field 'refers'");
        target.comment_praise_count_ll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.comment_praise_count_ll, "field 'comment_praise_count_ll'"), R.id.comment_praise_count_ll, "field 'comment_praise_count_ll'");
        target.comment_up_rl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.comment_up_rl, "field 'comment_up_rl'"), R.id.comment_up_rl, "field 'comment_up_rl'");
        target.comment_up_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.comment_up_iv, "field 'comment_up_iv'"), R.id.comment_up_iv, "field 'comment_up_iv'");
        target.comment_up_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.comment_up_tv, "field 'comment_up_tv'"), R.id.comment_up_tv, "field 'comment_up_tv'");
        target.comment_praise_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.comment_praise_count, "field 'comment_praise_count'"), R.id.comment_praise_count, "field 'comment_praise_count'");
        target.comment_down_rl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.comment_down_rl, "field 'comment_down_rl'"), R.id.comment_down_rl, "field 'comment_down_rl'");
        target.comment_down_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.comment_down_iv, "field 'comment_down_iv'"), R.id.comment_down_iv, "field 'comment_down_iv'");
        target.comment_down_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.comment_down_tv, "field 'comment_down_tv'"), R.id.comment_down_tv, "field 'comment_down_tv'");
        // The field name rlArticle differs from its id rl_dynamic_article. Renaming either one
        // means updating the id, the field and the description string together.
        target.rlArticle = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_dynamic_article, "field 'rlArticle'"), R.id.rl_dynamic_article, "field 'rlArticle'");
    }

    @Override
    public void reset(T target) {
        // Resetting drops every reference the holder keeps to the row's views. Reading any of
        // these fields before the next inject gives null.
        target.avatar = null;
        target.name = null;
        target.time = null;
        target.content = null;
        target.relies = null;
        target.refers = null;
        target.comment_praise_count_ll = null;
        target.comment_up_rl = null;
        target.comment_up_iv = null;
        target.comment_up_tv = null;
        target.comment_praise_count = null;
        target.comment_down_rl = null;
        target.comment_down_iv = null;
        target.comment_down_tv = null;
        target.rlArticle = null;
    }
}
