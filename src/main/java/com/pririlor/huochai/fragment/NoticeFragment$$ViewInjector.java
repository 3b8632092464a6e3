/*
 * Binds the six title-bar and list views from the fragment_notice layout to NoticeFragment's
 * @InjectView fields and clears them again on reset; the header row views are not bound here.
 */
package com.pririlor.huochai.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class NoticeFragment$$ViewInjector<T extends NoticeFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so ButterKnife reports the quoted field name when an id is missing
   * from source; all except viewTitleBarLine are also cast to their field's type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.userChatList = finder.castView((View) finder.findRequiredView(source, R.id.user_chat_list, "field 'userChatList'"), R.id.user_chat_list, "field 'userChatList'");
    target.llFragmentNotice = finder.castView((View) finder.findRequiredView(source, R.id.ll_fragment_notice, "field 'llFragmentNotice'"), R.id.ll_fragment_notice, "field 'llFragmentNotice'");
    target.tvTopbarTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title_bar, "field 'tvTopbarTitle'"), R.id.tv_title_bar, "field 'tvTopbarTitle'");
    target.ivTitleBarBack = finder.castView((View) finder.findRequiredView(source, R.id.iv_title_bar_back, "field 'ivTitleBarBack'"), R.id.iv_title_bar_back, "field 'ivTitleBarBack'");
    target.llTitleBar = finder.castView((View) finder.findRequiredView(source, R.id.ll_title_bar, "field 'llTitleBar'"), R.id.ll_title_bar, "field 'llTitleBar'");
    target.viewTitleBarLine = finder.findRequiredView(source, R.id.view_title_bar_line, "field 'viewTitleBarLine'");
  }

  /**
   * Nulls the same six fields, so after ButterKnife.reset in onDestroyView() the fragment holds none of these
   * views.
   */
  @Override public void reset(T target) {
    target.userChatList = null;
    target.llFragmentNotice = null;
    target.tvTopbarTitle = null;
    target.ivTitleBarBack = null;
    target.llTitleBar = null;
    target.viewTitleBarLine = null;
  }
}
