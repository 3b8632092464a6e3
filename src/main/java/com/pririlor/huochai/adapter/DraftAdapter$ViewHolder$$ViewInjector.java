/*
 * Binds the title TextView and the delete LinearLayout of DraftAdapter.ViewHolder from a row view,
 * and nulls both in reset.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class DraftAdapter$ViewHolder$$ViewInjector<T extends DraftAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cell_title, "field 'cell_title'");
    target.cell_title = (TextView) finder.castView(view, R.id.cell_title, "field 'cell_title'");
    // Both ids must exist in the row layout, or findRequiredView fails and the holder is left
    // partly bound.
    view = finder.findRequiredView(source, R.id.cell_delete_frame, "field 'cell_delete_frame'");
    target.cell_delete_frame = (LinearLayout) finder.castView(view, R.id.cell_delete_frame, "field 'cell_delete_frame'");
  }

  @Override public void reset(T target) {
    target.cell_title = null;
    target.cell_delete_frame = null;
  }
}
