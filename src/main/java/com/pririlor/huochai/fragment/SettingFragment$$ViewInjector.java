/*
 * Binds each annotated field in the settings fragment to its view in the inflated layout, and
 * clears those fields again. inject runs once per view through ButterKnife.inject, and every view
 * is required, so a missing id fails there rather than later in initViews. Each lookup is followed
 * by a cast to the field's declared type. The description string passed with each call names the
 * field, so a missing view or wrong type produces a message saying which field failed. reset sets
 * every field back to null.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class SettingFragment$$ViewInjector<T extends SettingFragment> implements ButterKnife.Injector<T> {
  /**
   * Must run before any listener is attached, because the fragment reads these fields straight
   * away in initViews.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and castView fails when the view does not
    // match the field's type.
    view = finder.findRequiredView(source, R.id.rl_account, "field 'mAccount'");
    target.mAccount = (RelativeLayout) finder.castView(view, R.id.rl_account, "field 'mAccount'");
    view = finder.findRequiredView(source, R.id.rl_notification_settings, "field 'mNotifcation'");
    target.mNotifcation = (RelativeLayout) finder.castView(view, R.id.rl_notification_settings, "field 'mNotifcation'");
    view = finder.findRequiredView(source, R.id.rl_share_settings, "field 'mShare'");
    target.mShare = (RelativeLayout) finder.castView(view, R.id.rl_share_settings, "field 'mShare'");
    view = finder.findRequiredView(source, R.id.rl_version, "field 'mVersion'");
    target.mVersion = (RelativeLayout) finder.castView(view, R.id.rl_version, "field 'mVersion'");
    view = finder.findRequiredView(source, R.id.rl_feedback, "field 'mFeedback'");
    target.mFeedback = (RelativeLayout) finder.castView(view, R.id.rl_feedback, "field 'mFeedback'");
    view = finder.findRequiredView(source, R.id.rl_grade, "field 'mGrade'");
    target.mGrade = (RelativeLayout) finder.castView(view, R.id.rl_grade, "field 'mGrade'");
    view = finder.findRequiredView(source, R.id.rl_about, "field 'mAbout'");
    target.mAbout = (RelativeLayout) finder.castView(view, R.id.rl_about, "field 'mAbout'");
    view = finder.findRequiredView(source, R.id.rl_clean_cache, "field 'mCleanCache'");
    target.mCleanCache = (RelativeLayout) finder.castView(view, R.id.rl_clean_cache, "field 'mCleanCache'");
    view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'mCacheSize'");
    target.mCacheSize = (TextView) finder.castView(view, R.id.tv_cache_size, "field 'mCacheSize'");
    view = finder.findRequiredView(source, R.id.current_version, "field 'mCurrentVersion'");
    target.mCurrentVersion = (TextView) finder.castView(view, R.id.current_version, "field 'mCurrentVersion'");
    view = finder.findRequiredView(source, R.id.setting_logout, "field 'mLogoutText'");
    target.mLogoutText = (Button) finder.castView(view, R.id.setting_logout, "field 'mLogoutText'");
  }

  /**
   * Nulls every field so that references to old views are dropped once the view is reset.
   */
  @Override public void reset(T target) {
    target.mAccount = null;
    target.mNotifcation = null;
    target.mShare = null;
    target.mVersion = null;
    target.mFeedback = null;
    target.mGrade = null;
    target.mAbout = null;
    target.mCleanCache = null;
    target.mCacheSize = null;
    target.mCurrentVersion = null;
    target.mLogoutText = null;
  }
}
