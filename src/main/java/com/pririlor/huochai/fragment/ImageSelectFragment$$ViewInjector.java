/*
 * Binds ImageSelectFragment's grid for ButterKnife. inject finds the required gridview view and
 * casts it to GridView, failing if it is missing, and reset nulls the field again.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class ImageSelectFragment$$ViewInjector<T extends ImageSelectFragment> implements ButterKnife.Injector<T> {
   @Override
   public void inject(ButterKnife.Finder finder, T target, Object source) {
      target.mGridView = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gridview, "field 'mGridView'"), R.id.gridview, "field 'mGridView'");
   }

   @Override
   public void reset(T target) {
      target.mGridView = null;
   }
}
