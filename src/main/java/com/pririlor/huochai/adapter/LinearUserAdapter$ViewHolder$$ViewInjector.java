/*
 * Binds LinearUserAdapter.ViewHolder's single image view by resource id with ButterKnife, failing
 * with the field description if the layout lacks it or it has the wrong type, and clears it again
 * in reset.
 */
package com.pririlor.huochai.adapter;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class LinearUserAdapter$ViewHolder$$ViewInjector<T extends LinearUserAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    public LinearUserAdapter$ViewHolder$$ViewInjector() {
        super();
    }

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.group_account_av = finder.castView(finder.findRequiredView(source, R.id.group_account_av, "field \'group_account_av\'"), R.id.group_account_av, "field \'group_account_av\'");
    }

    @Override
    public void reset(T target) {
        target.group_account_av = null;
    }
}
