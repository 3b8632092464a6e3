/*
 * Hosts the home screen's four tabbed list pages in a ViewPager with a sliding tab strip. onViewCreated(View,
 * Bundle) finds the views, builds a ViewPageHomeFragmentAdapter over them and registers the pages,
 * each with arguments holding its category and tab index. refreshData uses that stored index to
 * find the page now shown and forwards the refresh to it. Once enough articles have been read, a
 * showcase tip is pointed at the last tab.
 */
package com.pririlor.huochai.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.ViewPageFragmentAdapter;
import com.pririlor.huochai.adapter.ViewPageHomeFragmentAdapter;
import com.pririlor.huochai.base.BaseViewPagerFragment;
import com.pririlor.huochai.interf.OnTabReselectListener;
import com.pririlor.huochai.ui.empty.EmptyLayout;
import com.pririlor.huochai.widget.PagerSlidingTabStripHome;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class ListPagerFragment extends BaseViewPagerFragment implements OnTabReselectListener{

	private static final String KEY_FRAGMENT_INDEX = "fragmentIndex";  // 该fragment在viewpager里面的index，从0开始
	private static final String TIP_GROUP_MORE_GROUPS = "GroupMoreGroupsTip";
	/**
	 * Set in onViewCreated(View, Bundle) and used only as the showcase target; it stays null when the strip
	 * has no tabs, which stops the tip.
	 */
	private View lastTabView = null;
	
	@Override
	protected int getLayoutId() {
		return R.layout.viewpage_fragment_home;
	}

	@Override
	protected void bindPagerAdapter(ViewPageFragmentAdapter adapter) {
		String[] tabTitles = getResources().getStringArray(R.array.home_viewpage_arrays);
		// Pages are added with tab indices 0 to 3, while the titles array is read in the order 3,
		// 0, 1, 2; the first argument is each page's category, so the new tab gets 2 and the
		// friend tab 0.
		adapter.addPage(tabTitles[3], "group", GroupIndexFragment.class,createTabArgs(1, 0));
		adapter.addPage(tabTitles[0], "index", HomeFragment.class,createTabArgs(1, 1));
		adapter.addPage(tabTitles[1], "new", IndexRefreshFragment.class,createTabArgs(2, 2));
		adapter.addPage(tabTitles[2], "friend", FriendsDynamicFragment.class,createTabArgs(0, 3));
	}
	
	@Override
	public void onViewCreated(View viewRoot, Bundle savedInstanceState) {
		tabStrip = (PagerSlidingTabStripHome)viewRoot.findViewById(R.id.pager_tabstrip);
		viewPager = (ViewPager)viewRoot.findViewById(R.id.pager);
		errorLayout = (EmptyLayout)viewRoot.findViewById(R.id.error_layout);		
		pagerAdapter = new ViewPageHomeFragmentAdapter(getChildFragmentManager(),tabStrip,viewPager);		
		// onPagerSetup runs before any page is added, so the offscreen limit is set before the
		// adapter fills the pager.
		onPagerSetup();
		bindPagerAdapter(pagerAdapter);
	
		if (tabStrip.getTabCount() > 0) {
			View lastTab = tabStrip.getTabView(tabStrip.getTabCount() - 1);
			// When the last tab is a container, its first child becomes the showcase target.
			if (lastTab instanceof ViewGroup)
				lastTabView = ((ViewGroup) lastTab).getChildAt(0);
			else
				lastTabView = lastTab;
		}
	}
	
	private Bundle createTabArgs(int category, int tabIndex) {
		Bundle args = new Bundle();
		args.putInt("BUNDLE_KEY_CATALOG", category);
		args.putInt(KEY_FRAGMENT_INDEX, tabIndex);
		return args;
	}
	
	@Override
	protected void onPagerSetup() {
		// The pager keeps one page on each side of the current one alive.
		viewPager.setOffscreenPageLimit(1);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The check runs on every onResume() call once the read count reaches 20.
		if (AppContext.getInstance().getReadArticleCount() >= 20)
			showGuideTip();
	}
	
	public void showGuideTip() {
		// Needs a tab target and z() to be true; the builder is given lastTabView, a dark color
		// and TIP_GROUP_MORE_GROUPS.
		if (lastTabView != null && isResumed()) {
			new MaterialShowcaseView.Builder(getActivity()).a(lastTabView).c(getResources().getColor(R.color.dark_alpha_black)).
                    a(TIP_GROUP_MORE_GROUPS).c().g(3000).i();
		}
	}
	
	@Override
	public void refreshData() {
		try {						
			int index = viewPager.getCurrentItem();
			Fragment currentFragment = null;
			// Pages are matched by the tab index stored in their arguments rather than by their
			// place in the list t().g() returns.
			for (int i = 0 ; i < getChildFragmentManager().getFragments().size(); i++) {
				Fragment f = getChildFragmentManager().getFragments().get(i);
				// A fragment without arguments would throw here; the catch below prints it and the
				// refresh is skipped.
				if (f != null && f.getArguments().getInt(KEY_FRAGMENT_INDEX, -1) == index) {
					currentFragment = f;
					break;
				}								
			}									
			// Only a page implementing OnTabReselectListener is refreshed; otherwise the call does
			// nothing.
			if (currentFragment != null && currentFragment instanceof OnTabReselectListener) {
				((OnTabReselectListener) currentFragment).refreshData();				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	@Override
	public void scrollToTop() {
	}	
}
