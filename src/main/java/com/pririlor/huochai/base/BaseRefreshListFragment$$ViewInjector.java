/*
 * Binds BaseRefreshListFragment's three views by id. inject finds each required view in source,
 * casts it to the field's type and assigns it. The field description is passed for the error
 * message. reset nulls all three, so the fragment holds no views after teardown.
 */
package com.pririlor.huochai.base;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;
import com.pririlor.huochai.refreshlist.PullToRefreshListView;
import com.pririlor.huochai.ui.empty.EmptyLayout;

public class BaseRefreshListFragment$$ViewInjector<T extends BaseRefreshListFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mListView'");
        target.mListView = (PullToRefreshListView) finder.castView(view, R.id.pull_refresh_list, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.refresh_error_layout, "field 'mErrorLayout'");
        target.mErrorLayout = (EmptyLayout) finder.castView(view, R.id.refresh_error_layout, "field 'mErrorLayout'");
        view = finder.findRequiredView(source, R.id.ll_ptrlv_list, "field 'llPtrlvList'");
        target.llPtrlvList = (LinearLayout) finder.castView(view, R.id.ll_ptrlv_list, "field 'llPtrlvList'");
    }

    @Override public void reset(T target) {
        target.mListView = null;
        target.mErrorLayout = null;
        target.llPtrlvList = null;
    }
}
