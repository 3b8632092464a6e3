/*
 * Binds the three views of a TutorUserAdapter row holder for the ButterKnife.inject call in its
 * constructor, and clears them in reset; the ids are those of the list_cell_tutor_user layout.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

import lib.lhh.fiv.library.FrescoImageView;

public class TutorUserAdapter$ViewHolder$$ViewInjector<T extends TutorUserAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.av_tutor_user = (FrescoImageView) finder.castView((View) finder.findRequiredView(source, R.id.av_tutor_user, "field 'av_tutor_user'"), R.id.av_tutor_user, "field 'av_tutor_user'");
        target.tv_tutor_user_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tutor_user_name, "field 'tv_tutor_user_name'"), R.id.tv_tutor_user_name, "field 'tv_tutor_user_name'");
        target.tv_unset_tutor = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_unset_tutor, "field 'tv_unset_tutor'"), R.id.tv_unset_tutor, "field 'tv_unset_tutor'");
    }

    @Override
    public void reset(T target) {
        target.av_tutor_user = null;
        target.tv_tutor_user_name = null;
        target.tv_unset_tutor = null;
    }
}
