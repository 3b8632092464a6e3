/*
 * Finds the view with id custom_listview, failing if it is absent, and casts it into mListView on
 * inject. reset sets the field back to null.
 */
package com.pririlor.huochai.base;

import android.view.View;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;
import com.pririlor.huochai.widget.CustomListView;

public class BaseLoadMoreFragment$$ViewInjector<T extends BaseLoadMoreFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_listview, "field 'mListView'");
    target.mListView = (CustomListView) finder.castView(view, R.id.custom_listview, "field 'mListView'");
  }

  @Override public void reset(T target) {
    target.mListView = null;
  }
}
