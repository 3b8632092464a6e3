/*
 * Binds SelectInterestActivity's two injected buttons, skip and submit, by required lookup and
 * cast, so a missing id fails at binding time. reset nulls both fields. The 21 tag rows are not
 * bound here; initData looks them up itself.
 */
package com.pririlor.huochai.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class SelectInterestActivity$$ViewInjector<T extends SelectInterestActivity> implements ButterKnife.Injector<T> {

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_select_interest_pass, "field 'tvSelectInterestPass'");
        target.tvSelectInterestPass = finder.castView(view, R.id.tv_select_interest_pass, "field 'tvSelectInterestPass'");
        view = finder.findRequiredView(source, R.id.tv_submit_select_interest, "field 'tvSubmitSelectInterest'");
        target.tvSubmitSelectInterest = finder.castView(view, R.id.tv_submit_select_interest, "field 'tvSubmitSelectInterest'");
    }

    @Override public void reset(T target) {
        target.tvSelectInterestPass = null;
        target.tvSubmitSelectInterest = null;
    }
}
