/*
 * Binds the fragment's view fields to views found by id in a given source, and clears them again,
 * following Butter Knife's injector contract. inject looks up each of twelve ids with
 * findRequiredView, which fails with the given field description if the view is absent, then casts
 * the view to the field's type. reset sets every bound field back to null. The ids and fields here
 * must match the @InjectView annotations in PhotoPickerFragment one for one.
 */
package com.pririlor.huochai.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;
import com.pririlor.huochai.widget.PhotoViewPager;

/**
 * Generic over PhotoPickerFragment subtypes, so the same injector can fill these fields on a
 * subclass.
 */
public class PhotoPickerFragment$$ViewInjector<T extends com.pririlor.huochai.fragment.PhotoPickerFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_photo_grid, "field 'llPhotoGrid'");
        target.llPhotoGrid = finder.castView(view, R.id.ll_photo_grid, "field 'llPhotoGrid'");
        view = finder.findRequiredView(source, R.id.rv_photos, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.rv_photos, "field 'recyclerView'");
        // R.id.button is bound to btSwitchDirectory; initViews later looks up the same id again.
        view = finder.findRequiredView(source, R.id.button, "field 'btSwitchDirectory'");
        target.btSwitchDirectory = finder.castView(view, R.id.button, "field 'btSwitchDirectory'");
        view = finder.findRequiredView(source, R.id.photo_picker_back, "field 'photo_picker_back'");
        target.photo_picker_back = finder.castView(view, R.id.photo_picker_back, "field 'photo_picker_back'");
        view = finder.findRequiredView(source, R.id.photo_picker_finish, "field 'photo_picker_finish'");
        target.photo_picker_finish = finder.castView(view, R.id.photo_picker_finish, "field 'photo_picker_finish'");
        view = finder.findRequiredView(source, R.id.pager_container, "field 'pagerContainer'");
        target.pagerContainer = finder.castView(view, R.id.pager_container, "field 'pagerContainer'");
        view = finder.findRequiredView(source, R.id.albumviewpager, "field 'viewpager'");
        target.viewpager = finder.castView(view, R.id.albumviewpager, "field 'viewpager'");
        view = finder.findRequiredView(source, R.id.header_bar_photo_count, "field 'mCountView'");
        target.mCountView = finder.castView(view, R.id.header_bar_photo_count, "field 'mCountView'");
        view = finder.findRequiredView(source, R.id.header_bar_photo_back, "field 'mBackView'");
        target.mBackView = finder.castView(view, R.id.header_bar_photo_back, "field 'mBackView'");
        view = finder.findRequiredView(source, R.id.album_item_header_bar, "field 'headerBar'");
        target.headerBar = finder.castView(view, R.id.album_item_header_bar, "field 'headerBar'");
        view = finder.findRequiredView(source, R.id.checkbox, "field 'checkBox'");
        target.checkBox = finder.castView(view, R.id.checkbox, "field 'checkBox'");
        view = finder.findRequiredView(source, R.id.header_finish, "field 'headerFinish'");
        target.headerFinish = finder.castView(view, R.id.header_finish, "field 'headerFinish'");
    }

    @Override
    public void reset(T target) {
        target.llPhotoGrid = null;
        target.recyclerView = null;
        target.btSwitchDirectory = null;
        target.photo_picker_back = null;
        target.photo_picker_finish = null;
        target.pagerContainer = null;
        target.viewpager = null;
        target.mCountView = null;
        target.mBackView = null;
        target.headerBar = null;
        target.checkBox = null;
        target.headerFinish = null;
    }

}
