/*
 * Binds and clears the description view of AboutFragment: inject looks up the view by its id and
 * casts it into mDescription, and reset sets that field back to null.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

// Generated code from Butterknife. Do not modify!
public class AboutFragment$$ViewInjector<T extends com.pririlor.huochai.fragment.AboutFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field, if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.tv_about_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.tv_about_description, "field 'mDescription'");
  }

  @Override public void reset(T target) {
    target.mDescription = null;
  }
}
