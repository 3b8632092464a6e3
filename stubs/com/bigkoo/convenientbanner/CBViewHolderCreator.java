/*
 * Stand-in for ConvenientBanner's com.bigkoo.convenientbanner.CBViewHolderCreator (library not
 * served): makes the holder of each banner page (a CBPageAdapter.Holder).
 */
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
