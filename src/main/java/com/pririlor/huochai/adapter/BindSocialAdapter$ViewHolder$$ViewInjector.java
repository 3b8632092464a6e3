/*
 * Binds the avatar, title, action, reset-password and divider views of a BindSocialAdapter row
 * holder by id using ButterKnife, and nulls them in reset. The holder's constructor runs inject on
 * the inflated list_cell_bindaccount row.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class BindSocialAdapter$ViewHolder$$ViewInjector<T extends BindSocialAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.social_avatar, "field 'socialAvatar'");
    target.socialAvatar = finder.castView(view, R.id.social_avatar, "field 'socialAvatar'");
    view = finder.findRequiredView(source, R.id.social_title, "field 'title'");
    target.title = finder.castView(view, R.id.social_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.social_action, "field 'socialAction'");
    target.socialAction = finder.castView(view, R.id.social_action, "field 'socialAction'");
    view = finder.findRequiredView(source, R.id.reset_password, "field 'resetPassword'");
    target.resetPassword = finder.castView(view, R.id.reset_password, "field 'resetPassword'");
    view = finder.findRequiredView(source, R.id.reset_vertical_line, "field 'resetLine'");
    // The divider field is declared as a plain View, so the found view is stored directly without
    // a cast.
    target.resetLine = view;
  }

  /**
   * Mirrors inject field for field.
   */
  @Override public void reset(T target) {
    target.socialAvatar = null;
    target.title = null;
    target.socialAction = null;
    target.resetPassword = null;
    target.resetLine = null;
  }
}
