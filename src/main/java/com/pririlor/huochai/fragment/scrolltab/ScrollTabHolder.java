/*
 * Links the header of a tabbed page with the lists of its tabs: the page moves its header as the
 * current tab's list scrolls (onScroll), and a tab's list lines up with the header's position
 * when the tab is shown (adjustScroll).
 */
package com.pririlor.huochai.fragment.scrolltab;

import android.widget.AbsListView;

public interface ScrollTabHolder {

    void adjustScroll(int scrollHeight);

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
}
