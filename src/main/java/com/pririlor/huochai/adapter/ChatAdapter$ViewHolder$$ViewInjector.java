/*
 * Binds the time label, avatar and message text of a ChatAdapter row holder by id through
 * ButterKnife, and clears them in reset. The holder's self flag is not touched here; getCellView
 * sets it after the holder is constructed.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class ChatAdapter$ViewHolder$$ViewInjector<T extends ChatAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_chat_time, "field 'chatTime'");
    target.chatTime = finder.castView(view, R.id.tv_chat_time, "field 'chatTime'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'content'");
    target.content = finder.castView(view, R.id.tv_content, "field 'content'");
  }

  /**
   * Leaves self as it was; only the view references are released.
   */
  @Override public void reset(T target) {
    target.chatTime = null;
    target.avatar = null;
    target.content = null;
  }
}
