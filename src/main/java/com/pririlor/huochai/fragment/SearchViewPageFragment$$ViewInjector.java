/*
 * Binds the five search screen views of SearchViewPageFragment to their fields by id when
 * ButterKnife.inject runs, and nulls them on reset. Each view is required: findRequiredView fails,
 * naming the quoted field, if the id is missing from the layout. castView converts each view to
 * the field's declared type, so the layout's view types must match the fields.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class SearchViewPageFragment$$ViewInjector<T extends com.pririlor.huochai.fragment.SearchViewPageFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_to_back, "field 'iv_to_back'");
    target.iv_to_back = finder.castView(view, R.id.iv_to_back, "field 'iv_to_back'");
    view = finder.findRequiredView(source, R.id.et_search_action, "field 'et_search_action'");
    target.et_search_action = finder.castView(view, R.id.et_search_action, "field 'et_search_action'");
    view = finder.findRequiredView(source, R.id.iv_search_delete, "field 'iv_search_delete'");
    target.iv_search_delete = finder.castView(view, R.id.iv_search_delete, "field 'iv_search_delete'");
    view = finder.findRequiredView(source, R.id.tv_search_action, "field 'tv_search_action'");
    target.tv_search_action = finder.castView(view, R.id.tv_search_action, "field 'tv_search_action'");
    view = finder.findRequiredView(source, R.id.lv_search_history, "field 'lv_search_history'");
    target.lv_search_history = finder.castView(view, R.id.lv_search_history, "field 'lv_search_history'");
  }

  /**
   * After reset each field is null until the next inject, so the fragment's click and text
   * listeners must not touch them in between.
   */
  @Override public void reset(T target) {
    target.iv_to_back = null;
    target.et_search_action = null;
    target.iv_search_delete = null;
    target.tv_search_action = null;
    target.lv_search_history = null;
  }
}
