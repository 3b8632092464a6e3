/*
 * Stand-in for ConvenientBanner's com.bigkoo.convenientbanner.OnItemClickListener: a tapped page.
 */
package com.bigkoo.convenientbanner;

public interface OnItemClickListener {
    void onItemClick(int position);
}
