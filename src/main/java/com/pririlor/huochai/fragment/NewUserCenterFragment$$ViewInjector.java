/*
 * Binds the four views that NewUserCenterFragment needs from its inflated layout, and clears them
 * again. inject finds each view by resource id through the ButterKnife finder, which throws if the
 * id is absent from source, and casts it to the field's declared type. reset sets the same four
 * fields back to null.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class NewUserCenterFragment$$ViewInjector<T extends NewUserCenterFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // The quoted field description goes only into the error that findRequiredView or castView
        // raises, so it tells which field failed when the view is missing or has the wrong type.
        target.rv_usercenter_dynamic = finder.castView((View) finder.findRequiredView(source, R.id.rv_usercenter_dynamic, "field 'rv_usercenter_dynamic'"), R.id.rv_usercenter_dynamic, "field 'rv_usercenter_dynamic'");
        target.rl_common_top_bar = finder.castView((View) finder.findRequiredView(source, R.id.rl_common_top_bar, "field 'rl_common_top_bar'"), R.id.rl_common_top_bar, "field 'rl_common_top_bar'");
        target.top_bar_left = finder.castView((View) finder.findRequiredView(source, R.id.top_bar_left, "field 'top_bar_left'"), R.id.top_bar_left, "field 'top_bar_left'");
        target.top_bar_title = finder.castView((View) finder.findRequiredView(source, R.id.top_bar_title, "field 'top_bar_title'"), R.id.top_bar_title, "field 'top_bar_title'");
    }

    @Override
    public void reset(T target) {
        target.rv_usercenter_dynamic = null;
        target.rl_common_top_bar = null;
        target.top_bar_left = null;
        target.top_bar_title = null;
    }
}
