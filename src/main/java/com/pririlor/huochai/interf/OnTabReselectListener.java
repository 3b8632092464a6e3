/*
 * A page that reloads its content on request: a main tab tapped again (onTabReselect, which by
 * default just refreshes) or a pager passing the request on to its current page (refreshData).
 */
package com.pririlor.huochai.interf;

public interface OnTabReselectListener {

    void refreshData();

    default void onTabReselect() {
        refreshData();
    }
}
