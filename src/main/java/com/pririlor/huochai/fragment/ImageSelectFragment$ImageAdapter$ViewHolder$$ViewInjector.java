/*
 * Binds each grid cell's SimpleDraweeView into ImageAdapter.ViewHolder.image for ButterKnife.
 * inject requires the image view to exist in the cell, and reset clears the reference so the
 * holder drops the view.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pririlor.huochai.R;

public class ImageSelectFragment$ImageAdapter$ViewHolder$$ViewInjector<T extends ImageSelectFragment.ImageAdapter.ViewHolder> implements ButterKnife.Injector<T> {
   @Override
   public void inject(ButterKnife.Finder finder, T target, Object source) {
      target.image = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
   }

   @Override
   public void reset(T target) {
      target.image = null;
   }
}
