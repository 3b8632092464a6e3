/*
 * Generated binder for SettingsShareFragment: inject looks up the tb_need_login view in the source
 * and assigns it to the fragment field, and reset clears that field.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class SettingsShareFragment$$ViewInjector<T extends SettingsShareFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description if the layout lacks this id;
    // castView converts the found view to the field's ToggleButton type.
    target.tb_need_login = finder.castView((View) finder.findRequiredView(source, R.id.tb_need_login, "field 'tb_need_login'"), R.id.tb_need_login, "field 'tb_need_login'");
  }

  @Override public void reset(T target) {
    // Drops the reference so the fragment no longer holds the view.
    target.tb_need_login = null;
  }
}
