/*
 * Keeps an ordered list of pages, each a fragment class with its arguments, in step with the tab
 * strip and the ViewPager that the constructor wires together. Adding a page inflates a tab view
 * and, unless the same object is already listed, appends the page and its key. Removing or
 * clearing updates the list, the strip and the keys together. Every change calls
 * notifyDataSetChanged, and getItemPosition makes the pager rebuild its fragments from getItem
 * each time.
 */
package com.pririlor.huochai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Recycle")
public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {
	private final ViewPager viewPager;
	protected final Context context;
	protected PagerSlidingTabStrip tabStrip;
	protected final ArrayList<ViewPageInfo> pageInfos = new ArrayList<>();
	protected final List<String> tabTitles = new ArrayList<>();

	// 构造
	public ViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip pagerSlidingTabStrip, ViewPager viewPager) {
		super(fm);
		this.context = viewPager.getContext();
		this.tabStrip = pagerSlidingTabStrip;
		this.viewPager = viewPager;
		// The pager is given this adapter before the strip is attached to it.
		this.viewPager.setAdapter(this);
		this.tabStrip.setViewPager(this.viewPager);
	}

	// 添加Tab
	public void addPage(String title, String key, Class<?> clazz, Bundle args) {
		addTab(new ViewPageInfo(title, key, clazz, args));
	}
	public void addPages(ArrayList<ViewPageInfo> viewPageInfos) {
		for (ViewPageInfo p : viewPageInfos)
			addTab(p);
	}
	protected void addTab(ViewPageInfo pInfo) {
		if(pInfo == null){
			return;
		}
		View pagerTabItem = LayoutInflater.from(context).inflate(R.layout.base_viewpage_fragment_tab_item, null, false);
		pagerTabItem.setBackgroundResource(ThemeSwitchUtils.getBgColorRes());

		((TextView)pagerTabItem.findViewById(R.id.tab_title)).setText(pInfo.title);
		tabStrip.addTab(pagerTabItem);
		
		// contains compares by reference, because ViewPageInfo does not override equals. The tab
		// view is added before this check, which lets refresh re-add tabs for pages already listed
		// without listing them twice.
		if(pageInfos.contains(pInfo)){
			return;
		}
		pageInfos.add(pInfo);
		tabTitles.add(pInfo.key);
		
		notifyDataSetChanged();
	}
	public void refresh() {
		tabStrip.removeAllTabs();
		// Looping over pageInfos while addTab runs leaves the list unchanged, because every entry
		// is already contained, so only the tab views are rebuilt.
		addPages(pageInfos);
	}
	// 移除Tab
	public void removeFirstPage() {
		removePage(0);
	}
	public void removePage(int pos) {
		if(pageInfos.isEmpty()){
			return;
		}
		
		if(pos < 0) {
			pos = 0;
		}
		// An out-of-range index is clamped: with three pages, pos 7 removes index 2 and pos -1
		// removes index 0.
		if(pos >= pageInfos.size())
			pos = pageInfos.size() - 1;
		pageInfos.remove(pos);
		
		tabStrip.removeTab(pos, 1);
		tabTitles.remove(pos);
		
		notifyDataSetChanged();
	}
	// 清空所有Tab
	public void clearPages() {
		if(pageInfos.isEmpty()){
			return;
		}
		tabStrip.removeAllTabs();
		pageInfos.clear();
		tabTitles.clear();
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pageInfos.size();
	}
	@Override
	public int getItemPosition(Object object) {
		//每次更新完成ViewPager的内容后，需要清空之前的所有的子View
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int pos) {
		ViewPageInfo pager = pageInfos.get(pos);
		return Fragment.instantiate(context, pager.fragmentClass.getName(), pager.arguments);
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return pageInfos.get(position).title;
	}
}
