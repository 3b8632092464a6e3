/*
 * ButterKnife binding for PhoneRegisterFragment. inject finds the phone and code inputs, the tip
 * label and the existing-account link in source, requiring each one to be present, and casts each
 * into the matching fragment field. reset nulls the same four fields, so after a reset the
 * fragment must not touch them until inject runs again.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class PhoneRegisterFragment$$ViewInjector<T extends PhoneRegisterFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.exists_account_login, "field 'tvExistLogin'");
    target.tvExistLogin = finder.castView(view, R.id.exists_account_login, "field 'tvExistLogin'");
  }

  @Override public void reset(T target) {
    target.etPhone = null;
    target.etCode = null;
    target.tvTip = null;
    target.tvExistLogin = null;
  }
}
