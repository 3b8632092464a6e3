/*
 * Wires the username field, password field and confirm button of PhoneRegisterStep2Fragment from a
 * view source; inject fills the fields the fragment later reads, and reset sets them back to null.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class PhoneRegisterStep2Fragment$$ViewInjector<T extends PhoneRegisterStep2Fragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up as required and then cast to the field's type, and the quoted field
   * name labels the error if a view is missing.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.username, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
  }

  @Override public void reset(T target) {
    target.etUsername = null;
    target.etPassword = null;
    target.btnConfirm = null;
  }
}
