/*
 * Works like ViewPageFragmentAdapter but inflates the home tab layout and sets no themed
 * background. The tab view is still added before the duplicate check, so refresh rebuilds the tabs
 * without listing pages twice.
 */
package com.pririlor.huochai.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.widget.PagerSlidingTabStrip;

public class ViewPageHomeFragmentAdapter extends ViewPageFragmentAdapter {
    public ViewPageHomeFragmentAdapter(FragmentManager m, PagerSlidingTabStrip pagerSlidingTabStrip, ViewPager v) {
        super(m, pagerSlidingTabStrip, v);
    }

    @Override
    protected void addTab(ViewPageInfo pInfo) {
        if (pInfo == null) {
            return;
        }
        View pagerTabItem = LayoutInflater.from(this.context).inflate(R.layout.viewpage_fragment_tab_item_home, null, false);
        ((TextView) pagerTabItem.findViewById(R.id.tab_title)).setText(pInfo.title);
        this.tabStrip.addTab(pagerTabItem);
        if (!this.pageInfos.contains(pInfo)) {
            this.pageInfos.add(pInfo);
            this.tabTitles.add(pInfo.key);
            notifyDataSetChanged();
        }
    }
}
