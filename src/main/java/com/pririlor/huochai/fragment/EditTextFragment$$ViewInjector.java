/*
 * Binds EditTextFragment's views with ButterKnife. inject finds each required view by id in the
 * source and assigns it to the target's package-private field, and reset nulls both fields again.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class EditTextFragment$$ViewInjector<T extends EditTextFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_text_quote_line, "field 'edit_text_quote_line'");
    target.edit_text_quote_line = view;
    view = finder.findRequiredView(source, R.id.edit_text_et, "field 'edit_text_et'");
    // Only the EditText needs castView. The quote line is kept as a plain View.
    target.edit_text_et = finder.castView(view, R.id.edit_text_et, "field 'edit_text_et'");
  }

  @Override public void reset(T target) {
    target.edit_text_quote_line = null;
    target.edit_text_et = null;
  }
}
