/*
 * Binds each view field of HotCommentAdapter.ViewHolder to a view inside an inflated row, and
 * clears those same fields again. inject looks up each id in the row, casts the view to the
 * field's declared type and assigns it. The ViewHolder constructor calls ButterKnife.inject, so
 * every field is set before getCellView reads any of them. reset nulls the fields so the holder
 * stops referencing the row's views.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pririlor.huochai.R;
import com.pririlor.huochai.widget.TweetTextView;

import lib.lhh.fiv.library.FrescoImageView;

// Generated code from Butter Knife. Do not modify!
public class HotCommentAdapter$ViewHolder$$ViewInjector<T extends HotCommentAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * source is the inflated row view. findRequiredView throws if an id is missing from the
     * layout, and the quoted field name goes into the message. A layout lacking, for example,
     * R.id.ly_relies therefore fails here when the holder is built, not later as a null field.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // castView casts to the type of the target field. The view with id iv_avatar must
        // therefore be a FrescoImageView, or the lookup fails with the field name in the error.
        target.avatar = finder.castView((View) finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'"), R.id.iv_avatar, "field 'avatar'");
        target.name = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'name'"), R.id.tv_name, "field 'name'");
        target.time = finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'time'"), R.id.tv_time, "field 'time'");
        target.content = finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'content'"), R.id.tv_content, "field 'content'");
        target.relies = finder.castView((View) finder.findRequiredView(source, R.id.ly_relies, "field 'relies'"), R.id.ly_relies, "field 'relies'");
        target.rlArticle = finder.castView((View) finder.findRequiredView(source, R.id.rl_dynamic_article, "field 'rlArticle'"), R.id.rl_dynamic_article, "field 'rlArticle'");
        // The layout must declare fresco_img as a SimpleDraweeView, because the adapter later sets
        // Drawee controllers on it.
        target.fresco_img = finder.castView((View) finder.findRequiredView(source, R.id.fresco_img, "field 'fresco_img'"), R.id.fresco_img, "field 'fresco_img'");
        target.tv_dynamic_article_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_article_title, "field 'tv_dynamic_article_title'"), R.id.tv_dynamic_article_title, "field 'tv_dynamic_article_title'");
        target.tv_dynamic_article_up = finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_article_up, "field 'tv_dynamic_article_up'"), R.id.tv_dynamic_article_up, "field 'tv_dynamic_article_up'");
        target.tv_dynamic_article_down = finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_article_down, "field 'tv_dynamic_article_down'"), R.id.tv_dynamic_article_down, "field 'tv_dynamic_article_down'");
        target.tv_dynamic_article_comment = finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_article_comment, "field 'tv_dynamic_article_comment'"), R.id.tv_dynamic_article_comment, "field 'tv_dynamic_article_comment'");
        target.ll_comment_praise = finder.castView((View) finder.findRequiredView(source, R.id.ll_comment_praise, "field 'll_comment_praise'"), R.id.ll_comment_praise, "field 'll_comment_praise'");
        target.iv_comment_praise = finder.castView((View) finder.findRequiredView(source, R.id.iv_comment_praise, "field 'iv_comment_praise'"), R.id.iv_comment_praise, "field 'iv_comment_praise'");
        target.tv_praise_comment = finder.castView((View) finder.findRequiredView(source, R.id.tv_praise_comment, "field 'tv_praise_comment'"), R.id.tv_praise_comment, "field 'tv_praise_comment'");
        target.tv_comment_praise_count = finder.castView((View) finder.findRequiredView(source, R.id.tv_comment_praise_count, "field 'tv_comment_praise_count'"), R.id.tv_comment_praise_count, "field 'tv_comment_praise_count'");
    }

    /**
     * reset clears the same fifteen fields that inject assigns, in the same order. A field added
     * to or removed from one method has to be mirrored in the other.
     */
    @Override public void reset(T target) {
        target.avatar = null;
        target.name = null;
        target.time = null;
        target.content = null;
        target.relies = null;
        target.rlArticle = null;
        target.fresco_img = null;
        target.tv_dynamic_article_title = null;
        target.tv_dynamic_article_up = null;
        target.tv_dynamic_article_down = null;
        target.tv_dynamic_article_comment = null;
        target.ll_comment_praise = null;
        target.iv_comment_praise = null;
        target.tv_praise_comment = null;
        target.tv_comment_praise_count = null;
    }
}
