/*
 * Keeps the caption of the discovery banner in step with the visible page. When a page is
 * selected, that Banner's title is written into titleView.
 */
package com.pririlor.huochai.fragment;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.pririlor.huochai.bean.Banner;

import java.util.List;

class DiscoveryBannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final DiscoveryIndexFragment fragment;
    final TextView titleView;
    final List banners;

    DiscoveryBannerPageChangeListener(DiscoveryIndexFragment fragment, TextView titleView, List banners) {
        this.fragment = fragment;
        this.titleView = titleView;
        this.banners = banners;
    }

    /**
     * Scroll state and scroll offset changes need no work here; only a settled page selection
     * updates the caption.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position indexes banners directly, so banners must hold Banner objects in the same order
        // as the pager's pages.
        this.titleView.setText(((Banner) this.banners.get(position)).getTitle());
    }
}
