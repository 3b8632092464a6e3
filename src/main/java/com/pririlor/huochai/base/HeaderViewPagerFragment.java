/*
 * Base of pages with a header above tabbed lists (the group page). The layout
 * (fragment_header_viewpager) lays a ViewPager of list pages under a header block (parallaxView)
 * that holds the page's own header views (headerContainer, also headerView), the tab strip and
 * a divider; the page moves that block as its lists scroll. Title actions are shown when the page
 * enables them: manage (menuView), add a home-screen shortcut (shortcutView) and share (also the
 * anchor of the page's tips). errorView shows loading and errors; a tap on the error retries
 * through initData.
 */
package com.pririlor.huochai.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pririlor.huochai.R;
import com.pririlor.huochai.ui.empty.EmptyLayout;
import com.pririlor.huochai.widget.PagerSlidingTabStrip;

public abstract class HeaderViewPagerFragment extends BaseFragment {

    protected ViewPager viewPager;
    protected View parallaxView;
    protected LinearLayout headerContainer;
    public View headerView;
    protected PagerSlidingTabStrip tabStrip;
    protected View tabDivider;
    protected EmptyLayout errorView;
    protected View menuView;
    protected View shortcutView;
    protected View tipAnchor;

    protected boolean isHeaderEnabled() {
        return false;
    }

    protected boolean isTabsEnabled() {
        return false;
    }

    protected boolean isShortcutEnabled() {
        return false;
    }

    protected boolean isShareEnabled() {
        return false;
    }

    protected abstract void openGroupManage();

    protected abstract void createShortcut();

    protected abstract void showShareDialog();

    /**
     * Loads the page's data; runs after onViewCreated and again when the error view is tapped.
     */
    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        View root = inflater.inflate(R.layout.fragment_header_viewpager, container, false);
        viewPager = (ViewPager) root.findViewById(R.id.pager);
        parallaxView = root.findViewById(R.id.ll_header_parallax);
        headerContainer = (LinearLayout) root.findViewById(R.id.ll_header_container);
        headerView = headerContainer;
        tabStrip = (PagerSlidingTabStrip) root.findViewById(R.id.pager_tabstrip);
        tabDivider = root.findViewById(R.id.v_tab_divider);
        errorView = (EmptyLayout) root.findViewById(R.id.error_layout);
        menuView = root.findViewById(R.id.iv_title_bar_manage);
        shortcutView = root.findViewById(R.id.iv_add_shortcut);
        tipAnchor = root.findViewById(R.id.iv_title_bar_share);

        headerContainer.setVisibility(isHeaderEnabled() ? View.VISIBLE : View.GONE);
        tabStrip.setVisibility(isTabsEnabled() ? View.VISIBLE : View.GONE);
        tabDivider.setVisibility(isTabsEnabled() ? View.VISIBLE : View.GONE);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGroupManage();
            }
        });
        shortcutView.setVisibility(isShortcutEnabled() ? View.VISIBLE : View.GONE);
        shortcutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createShortcut();
            }
        });
        tipAnchor.setVisibility(isShareEnabled() ? View.VISIBLE : View.GONE);
        tipAnchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        errorView.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
        initData();
    }

    /**
     * The page fills its header and sets up its pages here.
     */
    public void onViewCreated(View root) {
    }
}
