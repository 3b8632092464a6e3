/*
 * Binds FeedBackFragment's views with ButterKnife. inject looks up the required input field and
 * submit button by id in the source, casts them and assigns them to the target's fields, and reset
 * sets both back to null.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class FeedBackFragment$$ViewInjector<T extends FeedBackFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_feedback, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_feedback, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.btn_feedback, "field 'mBtnSubmit'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_feedback, "field 'mBtnSubmit'");
  }

  @Override public void reset(T target) {
    target.mEtContent = null;
    target.mBtnSubmit = null;
  }
}
