/*
 * Binds CreateGroupFragment's view fields. inject finds each required view by id in the source,
 * casts it to the field's type and assigns it, and reset nulls the same fields. Each string names
 * its field for the error raised when a view is missing or has the wrong type.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;
import com.pririlor.huochai.widget.RoundView;
import com.pririlor.huochai.widget.togglebutton.ToggleButton;

public class CreateGroupFragment$$ViewInjector<T extends CreateGroupFragment> implements ButterKnife.Injector<T>
{
  /**
   * onCreateView calls this through ButterKnife.inject before initViews, which uses these fields,
   * so every view must be present in fragment_create_group.
   */
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.create_group_icon_rv = ((RoundView)finder.castView((View)finder.findRequiredView(source, R.id.create_group_icon_rv, "field 'create_group_icon_rv'"), R.id.create_group_icon_rv, "field 'create_group_icon_rv'"));
    target.create_group_name_et = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.create_group_name_et, "field 'create_group_name_et'"), R.id.create_group_name_et, "field 'create_group_name_et'"));
    target.createGroupReason = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.create_group_reason_et, "field 'createGroupReason'"), R.id.create_group_reason_et, "field 'createGroupReason'"));
    target.create_group_des_et = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.create_group_des_et, "field 'create_group_des_et'"), R.id.create_group_des_et, "field 'create_group_des_et'"));
    target.create_group_submit_bt = ((Button)finder.castView((View)finder.findRequiredView(source, R.id.create_group_submit_bt, "field 'create_group_submit_bt'"), R.id.create_group_submit_bt, "field 'create_group_submit_bt'"));
    target.create_group_private = ((ToggleButton)finder.castView((View)finder.findRequiredView(source, R.id.create_group_private, "field 'create_group_private'"), R.id.create_group_private, "field 'create_group_private'"));
    target.mTvClear = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_clear, "field 'mTvClear'"), R.id.tv_clear, "field 'mTvClear'"));
  }

  /**
   * Clears the seven references so the fragment no longer holds the old view hierarchy once reset
   * is called.
   */
  public void reset(T target)
  {
    target.create_group_icon_rv = null;
    target.create_group_name_et = null;
    target.createGroupReason = null;
    target.create_group_des_et = null;
    target.create_group_submit_bt = null;
    target.create_group_private = null;
    target.mTvClear = null;
  }
}
