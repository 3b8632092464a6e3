/*
 * Base for fragments that show tabbed pages in a ViewPager. onViewCreated finds the tab strip,
 * pager and error layout and builds a ViewPageFragmentAdapter over them with t(). It then calls
 * onPagerSetup and bindPagerAdapter in that order, so a subclass fills the pages in
 * bindPagerAdapter after any setup done in the hook.
 */
package com.pririlor.huochai.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.ViewPageFragmentAdapter;
import com.pririlor.huochai.ui.empty.EmptyLayout;
import com.pririlor.huochai.widget.PagerSlidingTabStrip;

public abstract class BaseViewPagerFragment extends BaseFragment {

    protected PagerSlidingTabStrip tabStrip;
    public ViewPager viewPager;
    protected ViewPageFragmentAdapter pagerAdapter;
    protected EmptyLayout errorLayout;
    @Override
    protected int getLayoutId() {
        return R.layout.base_viewpage_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so container's layout params are not applied to the root.
        View view = inflater.inflate(getLayoutId(),null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tabstrip);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        errorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);

        // Built before both hooks so that onPagerSetup can already use pagerAdapter.
        pagerAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), tabStrip, viewPager);
        onPagerSetup();
        bindPagerAdapter(pagerAdapter);
    }

    protected void onPagerSetup(){

    }

    /**
     * Called once per view creation with the adapter already wired to the pager and tab strip.
     */
    protected abstract void bindPagerAdapter(ViewPageFragmentAdapter viewPageFragmentAdapter);
}
