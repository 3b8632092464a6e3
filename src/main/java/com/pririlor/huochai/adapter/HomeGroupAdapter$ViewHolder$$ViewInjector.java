/*
 * Fills a HomeGroupAdapter.ViewHolder: inject finds each of the five annotated ids in source and
 * casts it to the field's declared type, and reset sets the same fields back to null.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

import lib.lhh.fiv.library.FrescoImageView;

public class HomeGroupAdapter$ViewHolder$$ViewInjector<T extends HomeGroupAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required, so a group row layout missing any of these ids fails while the
     * ViewHolder is built; the quoted field name tells which view was absent.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_item_recommend_layout, "field 'rlItemRecommendLayout'");
        target.rlItemRecommendLayout = finder.castView(view, R.id.rl_item_recommend_layout, "field 'rlItemRecommendLayout'");
        view = finder.findRequiredView(source, R.id.fiv_item_recommend_group, "field 'fivItemRecommendGroup'");
        target.fivItemRecommendGroup = finder.castView(view, R.id.fiv_item_recommend_group, "field 'fivItemRecommendGroup'");
        view = finder.findRequiredView(source, R.id.tv_item_group_title, "field 'tvItemGroupTitle'");
        target.tvItemGroupTitle = finder.castView(view, R.id.tv_item_group_title, "field 'tvItemGroupTitle'");
        view = finder.findRequiredView(source, R.id.tv_item_group_info, "field 'tvItemGroupInfo'");
        target.tvItemGroupInfo = finder.castView(view, R.id.tv_item_group_info, "field 'tvItemGroupInfo'");
        view = finder.findRequiredView(source, R.id.ll_item_recommend_group, "field 'llItemRecommendGroup'");
        target.llItemRecommendGroup = finder.castView(view, R.id.ll_item_recommend_group, "field 'llItemRecommendGroup'");
    }

    /**
     * Drops all five view references, so a holder that outlives its row no longer keeps those
     * views reachable.
     */
    @Override public void reset(T target) {
        target.rlItemRecommendLayout = null;
        target.fivItemRecommendGroup = null;
        target.tvItemGroupTitle = null;
        target.tvItemGroupInfo = null;
        target.llItemRecommendGroup = null;
    }
}
