/*
 * Binds the two password EditText fields of ResetPaswordFragment to views found by id in its
 * inflated layout, and clears them again on reset.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class ResetPaswordFragment$$ViewInjector<T extends com.pririlor.huochai.fragment.ResetPaswordFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.old_password, "field 'etOldPassword'");
    target.etOldPassword = finder.castView(view, R.id.old_password, "field 'etOldPassword'");
    view = finder.findRequiredView(source, R.id.new_password, "field 'etNewPassword'");
    target.etNewPassword = finder.castView(view, R.id.new_password, "field 'etNewPassword'");
  }

  @Override public void reset(T target) {
    // Drops the view references so the fragment no longer holds the old view hierarchy.
    target.etOldPassword = null;
    target.etNewPassword = null;
  }
}
