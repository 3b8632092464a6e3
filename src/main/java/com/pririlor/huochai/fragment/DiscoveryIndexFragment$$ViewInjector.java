/*
 * Binds the views of the discovery layout to fields of a DiscoveryIndexFragment and clears them
 * again, through ButterKnife's Injector interface. inject passes the fragment's view source to the
 * Finder, looks up each view by resource id and assigns it to a field of the matching type. reset
 * sets those same fields back to null, in the same order. inject has to run after the layout
 * holding these ids exists, and reset lets the fragment drop its view references once that layout
 * is torn down.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;
import com.pririlor.huochai.refreshlist.PullToRefreshScrollView;
import com.pririlor.huochai.ui.empty.EmptyLayout;
import com.pririlor.huochai.widget.LinearLayoutForListView;

/**
 * The type parameter lets one injector fill the fields of DiscoveryIndexFragment or any subclass
 * of it. Because the fields are written directly from this class, they must stay visible within
 * this package and cannot be made private.
 */
public class DiscoveryIndexFragment$$ViewInjector<T extends DiscoveryIndexFragment>
        implements ButterKnife.Injector<T> {
    /**
     * source is handed unchanged to every finder call, so the finder decides where each id is
     * searched. Each lookup is a required one: if an id is missing from the inflated layout,
     * ButterKnife raises an error naming the field, built from the "field '...'" text passed with
     * the id. No field assigned before that point is rolled back.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Most lines look the view up first and then pass it through castView with the same id and
        // text. If the view found is not the declared type, the error names the field instead of
        // surfacing as a bare ClassCastException.
        target.rlDiscoveryScrollview = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_discovery_scrollview, "field 'rlDiscoveryScrollview'"), R.id.rl_discovery_scrollview, "field 'rlDiscoveryScrollview'"));
        // This is the project's own pull-to-refresh scroll view, so the cast relies on the layout
        // declaring that custom class for this id.
        target.ptrScrollView = ((PullToRefreshScrollView) finder.castView((View) finder.findRequiredView(source, R.id.ptrsv_discovery, "field 'ptrScrollView'"), R.id.ptrsv_discovery, "field 'ptrScrollView'"));
        target.rlDiscoveryBanner = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_discovery_banner, "field 'rlDiscoveryBanner'"), R.id.rl_discovery_banner, "field 'rlDiscoveryBanner'"));
        target.llDiscoveryRecommend = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_discovery_recommend, "field 'llDiscoveryRecommend'"), R.id.ll_discovery_recommend, "field 'llDiscoveryRecommend'"));
        // Divider lines are declared as plain View, so castView is skipped and the result of
        // findRequiredView is used directly.
        target.lineRecommendTop = ((View) finder.findRequiredView(source, R.id.line_recommend_top, "field 'lineRecommendTop'"));
        target.tvRecommendTitle = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_recommend_title, "field 'tvRecommendTitle'"), R.id.tv_recommend_title, "field 'tvRecommendTitle'"));
        // The recommend, share, post, hot and comment sections each follow the same pattern: a
        // container, divider lines, a title TextView and a LinearLayoutForListView. A new section
        // needs every one of its ids bound here and cleared in reset.
        target.llflvListRecommend = ((LinearLayoutForListView) finder.castView((View) finder.findRequiredView(source, R.id.llflv_list_recommend, "field 'llflvListRecommend'"), R.id.llflv_list_recommend, "field 'llflvListRecommend'"));
        target.llDiscoveryKarma = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_discovery_karma, "field 'llDiscoveryKarma'"), R.id.ll_discovery_karma, "field 'llDiscoveryKarma'"));
        target.lineKarmaTop = ((View) finder.findRequiredView(source, R.id.line_karma_top, "field 'lineKarmaTop'"));
        target.lineKarmaBottom = ((View) finder.findRequiredView(source, R.id.line_karma_bottom, "field 'lineKarmaBottom'"));
        target.tvKarmaTitle = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_karma_title, "field 'tvKarmaTitle'"), R.id.tv_karma_title, "field 'tvKarmaTitle'"));
        // The karma section is the only one whose list is a GridView rather than a
        // LinearLayoutForListView.
        target.gvDiscoveryShengwang = ((GridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_discovery_shengwang, "field 'gvDiscoveryShengwang'"), R.id.gv_discovery_shengwang, "field 'gvDiscoveryShengwang'"));
        target.llDiscoveryShare = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_discovery_share, "field 'llDiscoveryShare'"), R.id.ll_discovery_share, "field 'llDiscoveryShare'"));
        target.lineShareTop = ((View) finder.findRequiredView(source, R.id.line_share_top, "field 'lineShareTop'"));
        target.lineShareBottom = ((View) finder.findRequiredView(source, R.id.line_share_bottom, "field 'lineShareBottom'"));
        target.tvShareTitle = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_share_title, "field 'tvShareTitle'"), R.id.tv_share_title, "field 'tvShareTitle'"));
        target.llflvListShare = ((LinearLayoutForListView) finder.castView((View) finder.findRequiredView(source, R.id.llflv_list_share, "field 'llflvListShare'"), R.id.llflv_list_share, "field 'llflvListShare'"));
        target.llDiscoveryPost = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_discovery_post, "field 'llDiscoveryPost'"), R.id.ll_discovery_post, "field 'llDiscoveryPost'"));
        target.linePostTop = ((View) finder.findRequiredView(source, R.id.line_post_top, "field 'linePostTop'"));
        target.linePostBottom = ((View) finder.findRequiredView(source, R.id.line_post_bottom, "field 'linePostBottom'"));
        target.tvPostTitle = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_post_title, "field 'tvPostTitle'"), R.id.tv_post_title, "field 'tvPostTitle'"));
        target.llflvListPost = ((LinearLayoutForListView) finder.castView((View) finder.findRequiredView(source, R.id.llflv_list_post, "field 'llflvListPost'"), R.id.llflv_list_post, "field 'llflvListPost'"));
        target.llDiscoveryHot = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_discovery_hot, "field 'llDiscoveryHot'"), R.id.ll_discovery_hot, "field 'llDiscoveryHot'"));
        target.lineHotTop = ((View) finder.findRequiredView(source, R.id.line_hot_top, "field 'lineHotTop'"));
        target.rlHotTitle = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_hot_title, "field 'rlHotTitle'"), R.id.rl_hot_title, "field 'rlHotTitle'"));
        target.tvHotTitle = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_hot_title, "field 'tvHotTitle'"), R.id.tv_hot_title, "field 'tvHotTitle'"));
        // This TextView and the RelativeLayout above it are extra title-row views that only the
        // hot section has.
        target.tvHotMore = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_hot_more, "field 'tvHotMore'"), R.id.tv_hot_more, "field 'tvHotMore'"));
        target.llflvListHot = ((LinearLayoutForListView) finder.castView((View) finder.findRequiredView(source, R.id.llflv_list_hot, "field 'llflvListHot'"), R.id.llflv_list_hot, "field 'llflvListHot'"));
        target.llDiscoveryComment = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_discovery_comment, "field 'llDiscoveryComment'"), R.id.ll_discovery_comment, "field 'llDiscoveryComment'"));
        target.lineCommentTop = ((View) finder.findRequiredView(source, R.id.line_comment_top, "field 'lineCommentTop'"));
        target.tvCommentTitle = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_comment_title, "field 'tvCommentTitle'"), R.id.tv_comment_title, "field 'tvCommentTitle'"));
        target.llflvListComment = ((LinearLayoutForListView) finder.castView((View) finder.findRequiredView(source, R.id.llflv_list_comment, "field 'llflvListComment'"), R.id.llflv_list_comment, "field 'llflvListComment'"));
        // The field name does not follow its id (el_discovery), so renaming either one means
        // editing both the id and the description text on this line.
        target.mErrorLayout = ((EmptyLayout) finder.castView((View) finder.findRequiredView(source, R.id.el_discovery, "field 'mErrorLayout'"), R.id.el_discovery, "field 'mErrorLayout'"));
    }

    /**
     * reset touches only the fragment's fields, not the views themselves. Every field assigned in
     * inject needs a matching null here, or the fragment keeps holding that view after reset.
     */
    @Override
    public void reset(T target) {
        target.rlDiscoveryScrollview = null;
        target.ptrScrollView = null;
        target.rlDiscoveryBanner = null;
        target.llDiscoveryRecommend = null;
        target.lineRecommendTop = null;
        target.tvRecommendTitle = null;
        target.llflvListRecommend = null;
        target.llDiscoveryKarma = null;
        target.lineKarmaTop = null;
        target.lineKarmaBottom = null;
        target.tvKarmaTitle = null;
        target.gvDiscoveryShengwang = null;
        target.llDiscoveryShare = null;
        target.lineShareTop = null;
        target.lineShareBottom = null;
        target.tvShareTitle = null;
        target.llflvListShare = null;
        target.llDiscoveryPost = null;
        target.linePostTop = null;
        target.linePostBottom = null;
        target.tvPostTitle = null;
        target.llflvListPost = null;
        target.llDiscoveryHot = null;
        target.lineHotTop = null;
        target.rlHotTitle = null;
        target.tvHotTitle = null;
        target.tvHotMore = null;
        target.llflvListHot = null;
        target.llDiscoveryComment = null;
        target.lineCommentTop = null;
        target.tvCommentTitle = null;
        target.llflvListComment = null;
        // This is the last of the 33 fields cleared, the same set that inject assigns.
        target.mErrorLayout = null;
    }
}
