/*
 * GridView that always measures its full content height, so it can sit inside a scrolling parent
 * without scrolling itself.
 */
package com.pririlor.huochai.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollGridView extends GridView {

	public ScrollGridView(Context context) {
		super(context);
	}

	public ScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 展开全部高度，以便嵌套在可滚动容器中
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, whose top two bits hold the mode.
		// AT_MOST with that bound lets every row be measured.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
