/*
 * Binds RecommendGroupActivity's four injected view fields by looking up each id in the source and
 * casting the found view to the field's type. Each lookup uses findRequiredView, so a missing id
 * fails at binding instead of leaving a null field. The message string names the field in that
 * error. reset nulls the same four fields so the views are released.
 */
package com.pririlor.huochai.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class RecommendGroupActivity$$ViewInjector<T extends RecommendGroupActivity> implements ButterKnife.Injector<T> {

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The order of lookups does not matter; each pair of calls only touches its own field.
        view = finder.findRequiredView(source, R.id.rl_recommend_group, "field 'rlRecommendGroup'");
        target.rlRecommendGroup = finder.castView(view, R.id.rl_recommend_group, "field 'rlRecommendGroup'");
        view = finder.findRequiredView(source, R.id.gv_recommend_group, "field 'gvRecommendGroup'");
        target.gvRecommendGroup = finder.castView(view, R.id.gv_recommend_group, "field 'gvRecommendGroup'");
        view = finder.findRequiredView(source, R.id.tv_submit_recommend_group, "field 'tvSubmitRecommendGroup'");
        target.tvSubmitRecommendGroup = finder.castView(view, R.id.tv_submit_recommend_group, "field 'tvSubmitRecommendGroup'");
        view = finder.findRequiredView(source, R.id.el_recommend_group, "field 'mErrorLayout'");
        target.mErrorLayout = finder.castView(view, R.id.el_recommend_group, "field 'mErrorLayout'");
    }

    /**
     * Clears exactly the fields that inject set.
     */
    @Override public void reset(T target) {
        target.rlRecommendGroup = null;
        target.gvRecommendGroup = null;
        target.tvSubmitRecommendGroup = null;
        target.mErrorLayout = null;
    }
}
