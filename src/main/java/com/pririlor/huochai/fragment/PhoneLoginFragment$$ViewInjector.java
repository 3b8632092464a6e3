/*
 * ButterKnife binding for PhoneLoginFragment: inject finds the phone and password views in source,
 * requiring each to exist, and casts them into the fragment's fields; reset nulls both fields so
 * the fragment holds no views afterwards.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class PhoneLoginFragment$$ViewInjector<T extends PhoneLoginFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.password, "field 'etPassword'");
  }

  @Override public void reset(T target) {
    target.etPhone = null;
    target.etPassword = null;
  }
}
