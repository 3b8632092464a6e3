/*
 * Binds the views of the WebviewDetailFragment layout to the fragment's fields, and clears those
 * fields again. inject looks up each view id in source through the ButterKnife Finder, casts the
 * view to the field's declared type and stores it on target. reset sets the same fields back to
 * null. Both methods cover the same set of fields, so a field added to one must also be added to
 * the other. The expected order is inject once the view hierarchy exists and reset when it goes
 * away; after reset the fragment must not touch these fields.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.clans.fab.FloatingActionButton;
import com.pririlor.huochai.R;
import com.pririlor.huochai.widget.LinearLayoutForListView;
import com.pririlor.huochai.widget.ObservableScrollView;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * Typed on T, a subclass of WebviewDetailFragment, so it can write the fragment's fields directly;
 * those fields therefore cannot be private.
 */
public class WebviewDetailFragment$$ViewInjector<T extends com.pririlor.huochai.fragment.WebviewDetailFragment> implements ButterKnife.Injector<T> {

  /**
   * Views are looked up one after another, and every lookup is required. If the layout lacks an
   * id, or holds a view of another type, the Finder throws with the quoted field description.
   * Fields assigned before that point stay set, and later ones stay untouched.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Each line has the same shape: findRequiredView gets the view for the id, castView turns it
    // into the field's type, and the "field '...'" string only names the field in the error
    // message.
    target.rl_detail_actionbar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_detail_actionbar, "field 'rl_detail_actionbar'"), R.id.rl_detail_actionbar, "field 'rl_detail_actionbar'");
    target.rl_web_model = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_web_model, "field 'rl_web_model'"), R.id.rl_web_model, "field 'rl_web_model'");
    target.tv_web_model = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_web_model, "field 'tv_web_model'"), R.id.tv_web_model, "field 'tv_web_model'");
    // The field is a plain View, so the found view is stored without castView, and this line
    // cannot fail on a type mismatch.
    target.web_model_line = (View) finder.findRequiredView(source, R.id.web_model_line, "field 'web_model_line'");
    target.rl_read_model = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_read_model, "field 'rl_read_model'"), R.id.rl_read_model, "field 'rl_read_model'");
    target.tv_read_model = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_read_model, "field 'tv_read_model'"), R.id.tv_read_model, "field 'tv_read_model'");
    target.read_model_line = (View) finder.findRequiredView(source, R.id.read_model_line, "field 'read_model_line'");
    target.iv_web_header_zhankai = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_web_header_zhankai, "field 'iv_web_header_zhankai'"), R.id.iv_web_header_zhankai, "field 'iv_web_header_zhankai'");
    target.sv_web_detail_content = (ObservableScrollView) finder.castView((View) finder.findRequiredView(source, R.id.sv_web_detail_content, "field 'sv_web_detail_content'"), R.id.sv_web_detail_content, "field 'sv_web_detail_content'");
    // Here and on several later lines the field name differs from the id name, for example
    // rlWebDetailHeader from rl_web_detail_header. Renaming the field means changing both the
    // assignment and its description string.
    target.rlWebDetailHeader = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_web_detail_header, "field 'rlWebDetailHeader'"), R.id.rl_web_detail_header, "field 'rlWebDetailHeader'");
    target.tv_group_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_group_name, "field 'tv_group_name'"), R.id.tv_group_name, "field 'tv_group_name'");
    // av_web_article_creator is bound to the id av_article_creator, and the view found there must
    // be a FrescoImageView.
    target.av_web_article_creator = (FrescoImageView) finder.castView((View) finder.findRequiredView(source, R.id.av_article_creator, "field 'av_web_article_creator'"), R.id.av_article_creator, "field 'av_web_article_creator'");
    target.tv_creator_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_creator_name, "field 'tv_creator_name'"), R.id.tv_creator_name, "field 'tv_creator_name'");
    // The up-voter and down-voter containers come from upvoter_frame and downvoter_frame;
    // RlUpVoter keeps its capital first letter as declared in the fragment.
    target.RlUpVoter = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.upvoter_frame, "field 'RlUpVoter'"), R.id.upvoter_frame, "field 'RlUpVoter'");
    // These are custom LinearLayoutForListView views for up-voters, down-voters and, further down,
    // comments; castView fails if the layout puts a plain LinearLayout there.
    target.llflv_upvoter = (LinearLayoutForListView) finder.castView((View) finder.findRequiredView(source, R.id.llflv_upvoter, "field 'llflv_upvoter'"), R.id.llflv_upvoter, "field 'llflv_upvoter'");
    target.llflv_downvoter = (LinearLayoutForListView) finder.castView((View) finder.findRequiredView(source, R.id.llflv_downvoter, "field 'llflv_downvoter'"), R.id.llflv_downvoter, "field 'llflv_downvoter'");
    target.rlDownVoter = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.downvoter_frame, "field 'rlDownVoter'"), R.id.downvoter_frame, "field 'rlDownVoter'");
    target.rl_web_detail_tuijian = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_web_detail_tuijian, "field 'rl_web_detail_tuijian'"), R.id.rl_web_detail_tuijian, "field 'rl_web_detail_tuijian'");
    target.tv_web_detail_tuijianyu = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_web_detail_tuijianyu, "field 'tv_web_detail_tuijianyu'"), R.id.tv_web_detail_tuijianyu, "field 'tv_web_detail_tuijianyu'");
    target.tv_model_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_model_title, "field 'tv_model_title'"), R.id.tv_model_title, "field 'tv_model_title'");
    // mWebViewUrl is found under the id webview_url; the cast accepts a WebView or any subclass of
    // it.
    target.mWebViewUrl = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.webview_url, "field 'mWebViewUrl'"), R.id.webview_url, "field 'mWebViewUrl'");
    target.fl_video = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_video, "field 'fl_video'"), R.id.fl_video, "field 'fl_video'");
    target.rl_container = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_container, "field 'rl_container'"), R.id.rl_container, "field 'rl_container'");
    target.tv_none_comment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_none_comment, "field 'tv_none_comment'"), R.id.tv_none_comment, "field 'tv_none_comment'");
    target.ll_detail_comment = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_detail_comment, "field 'll_detail_comment'"), R.id.ll_detail_comment, "field 'll_detail_comment'");
    target.ll_group_name = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_group_name, "field 'll_group_name'"), R.id.ll_group_name, "field 'll_group_name'");
    target.tvUpvoterTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.upvoter_title, "field 'tvUpvoterTitle'"), R.id.upvoter_title, "field 'tvUpvoterTitle'");
    target.tvDownvoterTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.downvoter_title, "field 'tvDownvoterTitle'"), R.id.downvoter_title, "field 'tvDownvoterTitle'");
    target.llflv_comments = (LinearLayoutForListView) finder.castView((View) finder.findRequiredView(source, R.id.llflv_comments, "field 'llflv_comments'"), R.id.llflv_comments, "field 'llflv_comments'");
    target.rl_detail_comment_title = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_detail_comment_title, "field 'rl_detail_comment_title'"), R.id.rl_detail_comment_title, "field 'rl_detail_comment_title'");
    // The vote buttons are FloatingActionButton views from the com.github.clans.fab library, bound
    // from upvote_button and downvote_button; their labels come from tv_upvote and tv_downvote.
    target.btnUpvote = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.upvote_button, "field 'btnUpvote'"), R.id.upvote_button, "field 'btnUpvote'");
    target.btnDownvote = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.downvote_button, "field 'btnDownvote'"), R.id.downvote_button, "field 'btnDownvote'");
    target.tvUpvote = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_upvote, "field 'tvUpvote'"), R.id.tv_upvote, "field 'tvUpvote'");
    target.tvDownvote = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_downvote, "field 'tvDownvote'"), R.id.tv_downvote, "field 'tvDownvote'");
    target.operator_up_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.operator_up_tv, "field 'operator_up_tv'"), R.id.operator_up_tv, "field 'operator_up_tv'");
    target.operator_down_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.operator_down_tv, "field 'operator_down_tv'"), R.id.operator_down_tv, "field 'operator_down_tv'");
    target.ll_detail_loadmore = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_detail_loadmore, "field 'll_detail_loadmore'"), R.id.ll_detail_loadmore, "field 'll_detail_loadmore'");
    target.rl_detail_loadmore = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_detail_loadmore, "field 'rl_detail_loadmore'"), R.id.rl_detail_loadmore, "field 'rl_detail_loadmore'");
  }

  /**
   * Sets every field bound by inject back to null, so the fragment keeps no references to views of
   * a destroyed hierarchy. Any code that reads these fields after reset and before the next inject
   * sees null.
   */
  @Override public void reset(T target) {
    target.rl_detail_actionbar = null;
    target.rl_web_model = null;
    target.tv_web_model = null;
    target.web_model_line = null;
    target.rl_read_model = null;
    target.tv_read_model = null;
    target.read_model_line = null;
    target.iv_web_header_zhankai = null;
    target.sv_web_detail_content = null;
    target.rlWebDetailHeader = null;
    target.tv_group_name = null;
    target.av_web_article_creator = null;
    target.tv_creator_name = null;
    target.RlUpVoter = null;
    target.llflv_upvoter = null;
    target.llflv_downvoter = null;
    target.rlDownVoter = null;
    target.rl_web_detail_tuijian = null;
    target.tv_web_detail_tuijianyu = null;
    target.tv_model_title = null;
    target.mWebViewUrl = null;
    target.fl_video = null;
    target.rl_container = null;
    target.tv_none_comment = null;
    target.ll_detail_comment = null;
    target.ll_group_name = null;
    target.tvUpvoterTitle = null;
    target.tvDownvoterTitle = null;
    target.llflv_comments = null;
    target.rl_detail_comment_title = null;
    target.btnUpvote = null;
    target.btnDownvote = null;
    target.tvUpvote = null;
    target.tvDownvote = null;
    target.operator_up_tv = null;
    target.operator_down_tv = null;
    target.ll_detail_loadmore = null;
    target.rl_detail_loadmore = null;
  }
}
