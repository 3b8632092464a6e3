/*
 * Binds the five view fields of a KarmaAdapter.ViewHolder to views looked up by id in a source,
 * and clears them again. The holder's constructor calls ButterKnife.inject, which runs inject
 * here, and reset nulls the same fields.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

import lib.lhh.fiv.library.FrescoImageView;

public class KarmaAdapter$ViewHolder$$ViewInjector<T extends KarmaAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent from the source, so
    // every one of these ids must exist in the inflated row layout.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.tv_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
    target.avatar = (FrescoImageView) finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.tv_karma, "field 'tvKarma'");
    target.tvKarma = (TextView) finder.castView(view, R.id.tv_karma, "field 'tvKarma'");
    view = finder.findRequiredView(source, R.id.ly_karma_message, "field 'lyKarma'");
    target.lyKarma = (LinearLayout) finder.castView(view, R.id.ly_karma_message, "field 'lyKarma'");
    view = finder.findRequiredView(source, R.id.ly_share_message, "field 'lyShare'");
    target.lyShare = (LinearLayout) finder.castView(view, R.id.ly_share_message, "field 'lyShare'");
  }

  /**
   * Nulling each field drops the holder's references to the row's views.
   */
  @Override public void reset(T target) {
    target.name = null;
    target.avatar = null;
    target.tvKarma = null;
    target.lyKarma = null;
    target.lyShare = null;
  }
}
