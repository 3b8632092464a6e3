/*
 * Binds the confirm button for SelectGroupFragment on top of the base fragment's view bindings,
 * and clears it again on reset.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;
import com.pririlor.huochai.base.BaseRefreshListFragment$$ViewInjector;

public class SelectGroupFragment$$ViewInjector<T extends SelectGroupFragment> extends BaseRefreshListFragment$$ViewInjector<T>{
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        super.inject(finder, target, source);
        // findRequiredView fails if R.id.btn_confirm is missing from the layout.
        target.btn_confirm = finder.castView((View) finder.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm'"), R.id.btn_confirm, "field 'btn_confirm'");
    }

    public void reset(T target) {
        super.reset(target);
        target.btn_confirm = null;
    }
}
