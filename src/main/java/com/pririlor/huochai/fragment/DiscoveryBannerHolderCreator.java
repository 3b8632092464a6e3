/*
 * Supplies the discovery banner carousel with holder views. Each createHolder call builds a new
 * NetworkImageHolderView over the bannerList given at construction.
 */
package com.pririlor.huochai.fragment;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.NetworkImageHolderView;

import java.util.ArrayList;

class DiscoveryBannerHolderCreator implements CBViewHolderCreator<NetworkImageHolderView> {
    final DiscoveryIndexFragment fragment;
    final ArrayList bannerList;

    DiscoveryBannerHolderCreator(DiscoveryIndexFragment fragment, ArrayList bannerList) {
        this.fragment = fragment;
        this.bannerList = bannerList;
    }

    @Override
    public NetworkImageHolderView createHolder() {
        return new NetworkImageHolderView(this.bannerList);
    }
}
