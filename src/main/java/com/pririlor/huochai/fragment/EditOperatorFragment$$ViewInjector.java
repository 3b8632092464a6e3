/*
 * Binds EditOperatorFragment's four toolbar ImageView fields (bold, font size, quote and link) by
 * id from a layout source, and clears them on reset. Each view is fetched as a required view and
 * then cast to ImageView. The text passed with each lookup names the field, so a missing or
 * wrongly typed view is reported against that field. inject must run before the fragment reads or
 * sets listeners on these fields.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class EditOperatorFragment$$ViewInjector<T extends EditOperatorFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.oper_edit_b_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.oper_edit_b_iv, "field 'oper_edit_b_iv'"), R.id.oper_edit_b_iv, "field 'oper_edit_b_iv'");
        target.oper_edit_a_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.oper_edit_a_iv, "field 'oper_edit_a_iv'"), R.id.oper_edit_a_iv, "field 'oper_edit_a_iv'");
        target.oper_edit_quote_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.oper_edit_quote_iv, "field 'oper_edit_quote_iv'"), R.id.oper_edit_quote_iv, "field 'oper_edit_quote_iv'");
        target.oper_edit_link_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.oper_edit_link_iv, "field 'oper_edit_link_iv'"), R.id.oper_edit_link_iv, "field 'oper_edit_link_iv'");
    }

    /**
     * After reset the fragment's fields are null, so initViews and onClick must not run until
     * inject is called again.
     */
    @Override
    public void reset(T target) {
        target.oper_edit_b_iv = null;
        target.oper_edit_a_iv = null;
        target.oper_edit_quote_iv = null;
        target.oper_edit_link_iv = null;
    }
}
