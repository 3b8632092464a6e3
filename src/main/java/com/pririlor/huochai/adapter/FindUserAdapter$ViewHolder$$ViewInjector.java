/*
 * Binds the four FindUserAdapter.ViewHolder fields to their views under source, and nulls them
 * again on reset.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

import lib.lhh.fiv.library.FrescoImageView;

public class FindUserAdapter$ViewHolder$$ViewInjector<T extends FindUserAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each id is looked up as required and cast to its field's type. ButterKnife throws, naming
     * the field, if the inflated cell lacks the id or holds another view type there.
     * FindUserAdapter's holder constructor then fails at the moment the row is built.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.name = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'name'"), R.id.tv_name, "field 'name'"));
        target.avatar = ((FrescoImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'"), R.id.iv_avatar, "field 'avatar'"));
        target.iv_friend_status = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_friend_status, "field 'iv_friend_status'"), R.id.iv_friend_status, "field 'iv_friend_status'"));
        target.tv_user_publish = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_user_publish, "field 'tv_user_publish'"), R.id.tv_user_publish, "field 'tv_user_publish'"));
    }

    /**
     * Mirrors inject field for field; the two lists must stay in step.
     */
    @Override
    public void reset(T target) {
        target.name= null;
        target.avatar= null;
        target.iv_friend_status= null;
        target.tv_user_publish= null;
    }
}
