/*
 * Binds ForwardArticleFragment's views with ButterKnife. inject looks up each required view by id
 * in the source and casts it to its field's type, covering the two text fields, the group title,
 * the clickable group row and the group avatar. reset clears all five fields so the fragment keeps
 * no views after they are released. initViews reads rlForwardGroup to attach the click listener,
 * so it needs these fields assigned first.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;
import com.pririlor.huochai.widget.RoundView;

public class ForwardArticleFragment$$ViewInjector<T extends ForwardArticleFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forward_title_et, "field 'forward_title_et'");
    target.forward_title_et = finder.castView(view, R.id.forward_title_et, "field 'forward_title_et'");
    view = finder.findRequiredView(source, R.id.forward_recommend_et, "field 'forward_recommend_et'");
    target.forward_recommend_et = finder.castView(view, R.id.forward_recommend_et, "field 'forward_recommend_et'");
    view = finder.findRequiredView(source, R.id.forward_group_title_tv, "field 'forward_group_tv'");
    target.forward_group_tv = finder.castView(view, R.id.forward_group_title_tv, "field 'forward_group_tv'");
    // The row that initViews makes clickable to open the group chooser.
    view = finder.findRequiredView(source, R.id.forward_group_rl, "field 'rlForwardGroup'");
    target.rlForwardGroup = finder.castView(view, R.id.forward_group_rl, "field 'rlForwardGroup'");
    // Cast to RoundView, which loadData and onActivityResult use to show the group avatar.
    view = finder.findRequiredView(source, R.id.forward_group_img, "field 'forward_group_img'");
    target.forward_group_img = finder.castView(view, R.id.forward_group_img, "field 'forward_group_img'");
  }

  @Override public void reset(T target) {
    target.forward_title_et = null;
    target.forward_recommend_et = null;
    target.forward_group_tv = null;
    target.rlForwardGroup = null;
    target.forward_group_img = null;
  }
}
