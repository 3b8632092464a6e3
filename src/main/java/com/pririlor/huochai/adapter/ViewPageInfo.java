/*
 * Holds, in final fields, one page's tab title, the key kept in tabTitles, the fragment class to
 * instantiate and its arguments.
 */
package com.pririlor.huochai.adapter;

import android.os.Bundle;

/**
 * 描述：ViewPager页面
 */
public final class ViewPageInfo {
	/** 标题 */
	public final String title;
	public final String key;
	/** 相应Fragment */
	public final Class<?> fragmentClass;
	/** 参数  */
	public final Bundle arguments;
	
	public ViewPageInfo(String title, String key, Class<?> fragment, Bundle args) {
		this.title = title;
		this.key = key;
		fragmentClass = fragment;
		arguments = args;
	}
}
