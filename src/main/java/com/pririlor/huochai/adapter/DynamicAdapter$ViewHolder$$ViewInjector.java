/*
 * Binds each view field of a DynamicAdapter.ViewHolder to the view with the matching id under
 * source, and clears them all again in reset. inject needs a root that holds every listed id with
 * the listed view type, because each lookup is required. reset is the reverse step and lets the
 * holder drop its view references. The fields span a header and separate article, group and friend
 * blocks of one layout. Every block is bound on every row, whether or not that row shows it.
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

public class DynamicAdapter$ViewHolder$$ViewInjector<T extends DynamicAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each line does a required lookup and then a checked cast. ButterKnife throws, naming the
     * quoted field, if the id is absent or the view is of another type. A layout missing any one
     * of these ids therefore fails here, not later through a null field.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The avatar field is a FrescoImageView, so the layout must declare that class for this
        // id; a plain ImageView would fail the cast.
        target.av_dynamic_user = ((FrescoImageView) finder.castView((View) finder.findRequiredView(source, R.id.av_dynamic_user, "field 'av_dynamic_user'"), R.id.av_dynamic_user, "field 'av_dynamic_user'"));
        target.tv_dynamic_user = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_user, "field 'tv_dynamic_user'"), R.id.tv_dynamic_user, "field 'tv_dynamic_user'"));
        target.tv_dynamic_date = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_date, "field 'tv_dynamic_date'"), R.id.tv_dynamic_date, "field 'tv_dynamic_date'"));
        target.tv_dynamic_group = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_group, "field 'tv_dynamic_group'"), R.id.tv_dynamic_group, "field 'tv_dynamic_group'"));
        target.ll_dynamic_article_content = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_dynamic_article_content, "field 'll_dynamic_article_content'"), R.id.ll_dynamic_article_content, "field 'll_dynamic_article_content'"));
        // This id must be a TweetTextView in the layout; a plain TextView there fails the cast.
        target.tv_dynamic_publish_tuijian = ((TweetTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_publish_tuijian, "field 'tv_dynamic_publish_tuijian'"), R.id.tv_dynamic_publish_tuijian, "field 'tv_dynamic_publish_tuijian'"));
        target.rl_dynamic_article = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_dynamic_article, "field 'rl_dynamic_article'"), R.id.rl_dynamic_article, "field 'rl_dynamic_article'"));
        // fresco_img is cast to SimpleDraweeView while both avatars use FrescoImageView, so these
        // image ids cannot trade view classes in the layout without changing the casts.
        target.fresco_img = ((SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.fresco_img, "field 'fresco_img'"), R.id.fresco_img, "field 'fresco_img'"));
        target.tv_dynamic_article_title = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_article_title, "field 'tv_dynamic_article_title'"), R.id.tv_dynamic_article_title, "field 'tv_dynamic_article_title'"));
        target.tv_dynamic_article_up = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_article_up, "field 'tv_dynamic_article_up'"), R.id.tv_dynamic_article_up, "field 'tv_dynamic_article_up'"));
        target.tv_dynamic_article_down = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_article_down, "field 'tv_dynamic_article_down'"), R.id.tv_dynamic_article_down, "field 'tv_dynamic_article_down'"));
        target.tv_dynamic_article_comment = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_article_comment, "field 'tv_dynamic_article_comment'"), R.id.tv_dynamic_article_comment, "field 'tv_dynamic_article_comment'"));
        // The fields from rl_dynamic_group through tv_dynamic_join_group make up the group block;
        // rv_dynamic_group must be the custom RoundView type.
        target.rl_dynamic_group = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_dynamic_group, "field 'rl_dynamic_group'"), R.id.rl_dynamic_group, "field 'rl_dynamic_group'"));
        target.rv_dynamic_group = ((RoundView) finder.castView((View) finder.findRequiredView(source, R.id.rv_dynamic_group, "field 'rv_dynamic_group'"), R.id.rv_dynamic_group, "field 'rv_dynamic_group'"));
        target.tv_dynamic_group_title = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_group_title, "field 'tv_dynamic_group_title'"), R.id.tv_dynamic_group_title, "field 'tv_dynamic_group_title'"));
        target.ll_dynamic_group_users = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_dynamic_group_users, "field 'll_dynamic_group_users'"), R.id.ll_dynamic_group_users, "field 'll_dynamic_group_users'"));
        target.tv_dynamic_group_usernum = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_group_usernum, "field 'tv_dynamic_group_usernum'"), R.id.tv_dynamic_group_usernum, "field 'tv_dynamic_group_usernum'"));
        target.tv_dynamic_group_dot = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_group_dot, "field 'tv_dynamic_group_dot'"), R.id.tv_dynamic_group_dot, "field 'tv_dynamic_group_dot'"));
        target.tv_dynamic_group_postnum = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_group_postnum, "field 'tv_dynamic_group_postnum'"), R.id.tv_dynamic_group_postnum, "field 'tv_dynamic_group_postnum'"));
        // JoinGroupResponseHandler makes this view visible again when a join request fails, so it
        // must be bound before such a request can complete.
        target.tv_dynamic_join_group = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_join_group, "field 'tv_dynamic_join_group'"), R.id.tv_dynamic_join_group, "field 'tv_dynamic_join_group'"));
        // The last four fields form the friend block and, like the others, are required even on
        // rows that never show it.
        target.rl_dynamic_friend = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_dynamic_friend, "field 'rl_dynamic_friend'"), R.id.rl_dynamic_friend, "field 'rl_dynamic_friend'"));
        target.av_dynamic_friend = ((FrescoImageView) finder.castView((View) finder.findRequiredView(source, R.id.av_dynamic_friend, "field 'av_dynamic_friend'"), R.id.av_dynamic_friend, "field 'av_dynamic_friend'"));
        target.tv_dynamic_friend = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_friend, "field 'tv_dynamic_friend'"), R.id.tv_dynamic_friend, "field 'tv_dynamic_friend'"));
        target.tv_dynamic_add_friend = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dynamic_add_friend, "field 'tv_dynamic_add_friend'"), R.id.tv_dynamic_add_friend, "field 'tv_dynamic_add_friend'"));
    }

    /**
     * Sets every field bound in inject back to null, in the same order. A field added to inject
     * must also be added here, or the holder keeps its view after reset.
     */
    @Override
    public void reset(T target) {
        target.av_dynamic_user= null;
        target.tv_dynamic_user= null;
        target.tv_dynamic_date= null;
        target.tv_dynamic_group= null;
        target.ll_dynamic_article_content= null;
        target.tv_dynamic_publish_tuijian= null;
        target.rl_dynamic_article= null;
        target.fresco_img= null;
        target.tv_dynamic_article_title= null;
        target.tv_dynamic_article_up= null;
        target.tv_dynamic_article_down= null;
        target.tv_dynamic_article_comment= null;
        target.rl_dynamic_group= null;
        target.rv_dynamic_group= null;
        target.tv_dynamic_group_title= null;
        target.ll_dynamic_group_users= null;
        target.tv_dynamic_group_usernum= null;
        target.tv_dynamic_group_dot= null;
        target.tv_dynamic_group_postnum= null;
        target.tv_dynamic_join_group= null;
        target.rl_dynamic_friend= null;
        target.av_dynamic_friend= null;
        target.tv_dynamic_friend= null;
        target.tv_dynamic_add_friend= null;
    }
}
