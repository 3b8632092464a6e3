/*
 * Binds each view field of PublishImageFragment to the view with its layout id, which is what
 * ButterKnife.inject in onCreateView relies on, and clears the fields again in reset. inject does
 * one find-and-cast pair per field, and reset nulls the same eleven fields.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pririlor.huochai.R;
import com.pririlor.huochai.widget.RoundView;
import com.pririlor.huochai.widget.togglebutton.ToggleButton;

/**
 * The type bound lets one injector serve PublishImageFragment and any subclass, since it writes
 * only that class's fields.
 */
public class PublishImageFragment$$ViewInjector<T extends PublishImageFragment> implements ButterKnife.Injector<T> {

    /**
     * source is the inflated root passed to ButterKnife.inject, and finder looks up ids inside it;
     * the single view local is reused for every lookup.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the layout, and the quoted text names
        // the field for that error; castView then converts the view to the field's declared type.
        view = (View) finder.findRequiredView(source, R.id.publish_pic_group_iv, "field 'publish_group_pic'");
        target.publish_group_pic = finder.castView(view, R.id.publish_pic_group_iv, "field 'publish_group_pic'");
        view = (View) finder.findRequiredView(source, R.id.publish_pic_group_title_tv, "field 'publish_group_title'");
        target.publish_group_title = finder.castView(view, R.id.publish_pic_group_title_tv, "field 'publish_group_title'");
        view = (View) finder.findRequiredView(source, R.id.publish_pic_group_rl, "field 'publish_group_pic_rl'");
        target.publish_group_pic_rl = finder.castView(view, R.id.publish_pic_group_rl, "field 'publish_group_pic_rl'");
        view = (View) finder.findRequiredView(source, R.id.publish_pic_first_image_iv, "field 'publish_first_image'");
        target.publish_first_image = finder.castView(view, R.id.publish_pic_first_image_iv, "field 'publish_first_image'");
        view = (View) finder.findRequiredView(source, R.id.publish_pic_first_image_rl, "field 'publish_first_image_rl'");
        target.publish_first_image_rl = finder.castView(view, R.id.publish_pic_first_image_rl, "field 'publish_first_image_rl'");
        view = (View) finder.findRequiredView(source, R.id.share_wechat_circle, "field 'share_wechat_circle'");
        target.share_wechat_circle = finder.castView(view, R.id.share_wechat_circle, "field 'share_wechat_circle'");
        view = (View) finder.findRequiredView(source, R.id.share_wechat, "field 'share_wechat'");
        target.share_wechat = finder.castView(view, R.id.share_wechat, "field 'share_wechat'");
        view = (View) finder.findRequiredView(source, R.id.share_qq, "field 'share_qq'");
        target.share_qq = finder.castView(view, R.id.share_qq, "field 'share_qq'");
        view = (View) finder.findRequiredView(source, R.id.share_weibo, "field 'share_weibo'");
        target.share_weibo = finder.castView(view, R.id.share_weibo, "field 'share_weibo'");
        view = (View) finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
        target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
        view = (View) finder.findRequiredView(source, R.id.tb_original_mode, "field 'tbOriginalMode'");
        // After this last binding, all eleven fields are non-null, which initViews needs when it
        // sets listeners on them right after injection.
        target.tbOriginalMode = finder.castView(view, R.id.tb_original_mode, "field 'tbOriginalMode'");
    }

    /**
     * Nulls every bound field so the fragment stops holding its views; a later use of these fields
     * before another inject gets null.
     */
    @Override public void reset(T target) {
        target.publish_group_pic = null;
        target.publish_group_title = null;
        target.publish_group_pic_rl = null;
        target.publish_first_image = null;
        target.publish_first_image_rl = null;
        target.share_wechat_circle = null;
        target.share_wechat = null;
        target.share_qq = null;
        target.share_weibo = null;
        target.btnSubmit = null;
        target.tbOriginalMode = null;
    }
}
