/*
 * Binds the FlowUserAdapter.ViewHolder avatar and name fields to their views, and clears them on
 * reset.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

import lib.lhh.fiv.library.FrescoImageView;

public class FlowUserAdapter$ViewHolder$$ViewInjector<T extends FlowUserAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Both lookups are required. ButterKnife throws if a cell lacks av_user as a FrescoImageView
     * or tv_user_name as a TextView.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.av_user = ((FrescoImageView) finder.castView((View) finder.findRequiredView(source, R.id.av_user, "field 'av_user'"), R.id.av_user, "field 'av_user'"));
        target.tv_user_name = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'"), R.id.tv_user_name, "field 'tv_user_name'"));
    }

    /**
     * Nulls the same two fields that inject binds.
     */
    @Override
    public void reset(T target) {
        target.av_user= null;
        target.tv_user_name= null;
    }
}
