/*
 * Keeps the fragment's bottom tab row in step with a view pager. When a page is selected, the tab
 * at the same index is marked selected and every other tab is cleared.
 */
package com.pririlor.huochai.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

class CommentReplyFragment$7 implements ViewPager.OnPageChangeListener {
	final CommentReplyFragment fragment;

	CommentReplyFragment$7(CommentReplyFragment fragment) {
		this.fragment = fragment;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		// If the page index has no matching tab, the selection is left untouched, so extra pages
		// beyond the tab count change nothing.
		if (fragment.bottomTabGroup != null && position < fragment.bottomTabGroup.getChildCount()) {
			for (int i = 0; i < fragment.bottomTabGroup.getChildCount(); ++i) {
				View v = fragment.bottomTabGroup.getChildAt(i);
				if (v != null) {
					if (position == i)
						v.setSelected(true);
					else
						v.setSelected(false);
				}
			}
		}
	}
}
