/*
 * One tab of a page with a shared header (the group page's article tabs): a BaseRefreshListFragment
 * of articles whose first row is an empty placeholder as tall as the page's header, so the header
 * can lie over the list. Its scrolling is reported to the page's ScrollTabHolder, which moves the
 * header, and adjustScroll lines the list up with the header when the tab is shown. An empty tab
 * keeps its list (under the header) with an empty footer instead of the full-screen empty view.
 */
package com.pririlor.huochai.fragment.scrolltab;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.bean.Article;

public abstract class ScrollTabHolderFragment extends BaseRefreshListFragment<Article> implements ScrollTabHolder {

    protected ScrollTabHolder scrollTabHolder;
    /**
     * Position of this tab in the page; passed to the ScrollTabHolder with each scroll.
     */
    protected int tabOffset;
    private int placeholderHeight;
    private View placeholderView;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        this.scrollTabHolder = scrollTabHolder;
    }

    public void setTabOffset(int tabOffset) {
        this.tabOffset = tabOffset;
    }

    public void setPlaceholderHeight(int height) {
        this.placeholderHeight = height;
    }

    /**
     * Tab position, header height and group id (mCatalog), set before the tab is shown.
     */
    public void setup(int tabOffset, int headerHeight, int catalog) {
        setTabOffset(tabOffset);
        setPlaceholderHeight(headerHeight);
        mCatalog = catalog;
    }

    /**
     * The page's header changed height (expanded, collapsed or removed): the placeholder follows.
     */
    public void setHeaderHeight(int height) {
        placeholderHeight = height;
        if (placeholderView != null) {
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) placeholderView.getLayoutParams();
            params.height = height;
            placeholderView.setLayoutParams(params);
        }
    }

    @Override
    public void initViews(View view) {
        placeholderView = new View(getActivity());
        placeholderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, placeholderHeight));
        mListView.getRefreshableView().addHeaderView(placeholderView, null, false);
        super.initViews(view);
    }

    @Override
    protected boolean shouldShowEmptyView() {
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollTabHolder != null) {
            scrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, tabOffset);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
        // The tab itself does not follow other tabs' scrolling.
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        if (mListView == null) {
            return;
        }
        ListView listView = mListView.getRefreshableView();
        // A list already past the placeholder keeps its position when the header is fully shown.
        if (scrollHeight == 0 && listView.getFirstVisiblePosition() >= 1) {
            return;
        }
        listView.setSelectionFromTop(1, scrollHeight);
    }

    @Override
    public void onDestroyView() {
        onPause2();
        super.onDestroyView();
    }

    /**
     * Runs when the tab's view goes away; tabs release what they registered with their view.
     */
    public void onPause2() {
    }
}
