/*
 * Binds UserCenterMoreFragment's three rows and three count labels to views found in a source.
 * inject looks up each id, requires it to be present, and casts it to the field's type; the quoted
 * field name labels the error if either step fails. reset clears the same six fields.
 * ButterKnife.inject in onCreateView is what runs inject, so the fields are filled before
 * initViews uses them.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class UserCenterMoreFragment$$ViewInjector<T extends UserCenterMoreFragment>
    implements ButterKnife.Injector<T> {

  /**
   * Views are looked up in source, which is the inflated root passed from onCreateView. Lookup is
   * scoped to that layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null. All six ids must therefore exist in
    // fragment_usercenter_more, or onCreateView fails before initViews runs.
    view = (View) finder.findRequiredView(source, R.id.rl_more_ups, "field 'rl_more_ups'");
    // castView fails with the field name in its message if the view under this id is not a
    // RelativeLayout.
    target.rl_more_ups = (RelativeLayout) finder.castView(view, R.id.rl_more_ups, "field 'rl_more_ups'");
    view = (View) finder.findRequiredView(source, R.id.rl_more_downs, "field 'rl_more_downs'");
    target.rl_more_downs = (RelativeLayout) finder.castView(view, R.id.rl_more_downs, "field 'rl_more_downs'");
    view = (View) finder.findRequiredView(source, R.id.rl_more_friends, "field 'rl_more_friends'");
    target.rl_more_friends = (RelativeLayout) finder.castView(view, R.id.rl_more_friends, "field 'rl_more_friends'");
    view = (View) finder.findRequiredView(source, R.id.tv_more_ups_count, "field 'tv_more_ups_count'");
    target.tv_more_ups_count = (TextView) finder.castView(view, R.id.tv_more_ups_count, "field 'tv_more_ups_count'");
    view = (View) finder.findRequiredView(source, R.id.tv_more_friends_count, "field 'tv_more_friends_count'");
    target.tv_more_friends_count = (TextView) finder.castView(view, R.id.tv_more_friends_count, "field 'tv_more_friends_count'");
    view = (View) finder.findRequiredView(source, R.id.tv_more_downs_count, "field 'tv_more_downs_count'");
    target.tv_more_downs_count = (TextView) finder.castView(view, R.id.tv_more_downs_count, "field 'tv_more_downs_count'");
  }

  /**
   * Sets all six bound fields to null, so the fragment holds no view references afterwards. They
   * must not be used again until inject runs on a new view.
   */
  @Override public void reset(T target) {
    target.rl_more_ups = null;
    target.rl_more_downs = null;
    target.rl_more_friends = null;
    target.tv_more_ups_count = null;
    target.tv_more_friends_count = null;
    target.tv_more_downs_count = null;
  }
}
