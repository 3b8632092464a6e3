/*
 * Replaces a TextView's paint flags wholesale and redraws it so the change shows.
 */
package com.pririlor.huochai.util;

import android.widget.TextView;

/**
 * View工具
 */
public class ViewUtils {

	/**
	 * 设置文本绘制样式
	 */
	public static void setPaintFlags(TextView textView, int flags) {
		textView.getPaint().setFlags(flags);
		textView.invalidate();
	}
}
