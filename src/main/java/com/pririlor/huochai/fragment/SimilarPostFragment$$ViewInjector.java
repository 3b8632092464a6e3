/*
 * Generated binder for SimilarPostFragment: inject finds the list_similar_post view in the source
 * and assigns it to listSimiarPosts, and reset clears it.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class SimilarPostFragment$$ViewInjector<T extends SimilarPostFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // A layout without list_similar_post makes findRequiredView fail with the quoted field
    // description; castView converts the view to RecyclerView.
    target.listSimiarPosts = finder.castView((View) finder.findRequiredView(source, R.id.list_similar_post, "field 'listSimiarPosts'"), R.id.list_similar_post, "field 'listSimiarPosts'");
  }

  @Override public void reset(T target) {
    // Drops the view reference held by the fragment.
    target.listSimiarPosts = null;
  }
}
