/*
 * Hosts the discovery screen's two-tab pager, with a search button and themed backgrounds. The
 * base pager class calls bindPagerAdapter to add the pages and onPagerSetup to tune the pager. A
 * mode-change broadcast received while the fragment is away only sets pendingRefresh. onResume
 * then posts message 0 to refreshHandler, which reloads the adapter, so several broadcasts
 * collapse into one reload. The broadcast receiver is registered in onViewCreated and unregistered
 * in onDestroy.
 */
package com.pririlor.huochai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.ViewPageFragmentAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseViewPagerFragment;
import com.pririlor.huochai.interf.OnTabReselectListener;
import com.pririlor.huochai.util.InnerBroadcast;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.UIHelper;

public class DiscoveryPagerFragment extends BaseViewPagerFragment
        implements OnTabReselectListener {

    private RelativeLayout discoveryLayout;
    private View pagerLine;
    private ImageView searchView;

    private int tabIndex;

    /**
     * Set by the broadcast receiver and cleared in onResume once the reload message has been
     * posted.
     */
    private boolean pendingRefresh = false;

    /**
     * Message 0 is the only code handled; any other what value is ignored.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    reloadCurrentTab();
                    break;
            }
        }
    };

    /**
     * Listens only for "inner.change_mode"; the actions array is handed back to InnerBroadcast
     * through getActions.
     */
    private InnerBroadcast.Receiver modeReceiver = new InnerBroadcast.Receiver() {
        private String[] actions = new String[]{
                "inner.change_mode"
        };

        @Override
        public String[] getActions() {
            return actions;
        }

        @Override
        public void onReceive(String action, Intent intent) {
            //模式切换时，标记需要刷新数据
            if (!isResumed())
                markPendingRefresh();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery_viewpager;
    }

    @Override
    protected void bindPagerAdapter(ViewPageFragmentAdapter pagerAdapter) {
        // The string array must have at least two entries, or indexing titles[1] throws.
        String[] titles = getResources().getStringArray(R.array.discovery_titles);
        // Each page gets its own catalog value in its arguments: 1 for the first tab and 3 for the
        // second.
        pagerAdapter.addPage(titles[0], "discovery", DiscoveryIndexFragment.class, createCatalogArgs(1));
        pagerAdapter.addPage(titles[1], "total", IndexRefreshFragment.class, createCatalogArgs(3));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pagerLine = view.findViewById(R.id.view_pager_line);

        discoveryLayout = (RelativeLayout) view.findViewById(R.id.rl_discovery_viewpager);

        searchView = (ImageView) view.findViewById(R.id.iv_viewpager_search);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HuochaiApi.sendStats("discover", "search", "", "");
                MobclickAgent.onEvent(v.getContext(), "search_in_discover");
                UIHelper.openSearch(getActivity(), 0);
            }
        });

        // Runs after the findViewById calls because it sets backgrounds on those fields.
        applyTheme();

        InnerBroadcast.getInstance().register(modeReceiver);
    }

    /**
     * Builds the arguments Bundle that a page fragment reads under the key "BUNDLE_KEY_CATALOG".
     */
    private Bundle createCatalogArgs(int catalog) {
        Bundle args = new Bundle();
        args.putInt("BUNDLE_KEY_CATALOG", catalog);
        return args;
    }

    @Override
    protected void onPagerSetup() {
        // Keeps one page alive on each side of the current one, so with two tabs both stay loaded.
        viewPager.setOffscreenPageLimit(1);
    }


    @Override
    public void refreshData() {
        // Forwards the refresh to the page now shown, if that page implements
        // OnTabReselectListener; any NullPointerException on the way is printed and the call does
        // nothing.
        try {
            int pos = viewPager.getCurrentItem();
            Fragment fragment = getChildFragmentManager().getFragments().get(pos);
            if (fragment != null && fragment instanceof OnTabReselectListener) {
                OnTabReselectListener listener = (OnTabReselectListener) fragment;
                listener.refreshData();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void scrollToTop() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        InnerBroadcast.getInstance().unregister(modeReceiver);
    }

    final void reloadCurrentTab() {
        // Reloads through the whole pager adapter, not only the visible page.
        pagerAdapter.refresh();
    }

    final void markPendingRefresh() {
        pendingRefresh = true;
    }

    private void applyTheme() {
        tabStrip.setBackgroundResource(ThemeSwitchUtils.getBgColorRes());
        pagerLine.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        discoveryLayout.setBackgroundResource(ThemeSwitchUtils.getBgColorRes());
        searchView.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload goes through the Handler, so it runs after onResume returns. The flag is
        // cleared so the next resume does not reload again.
        if (pendingRefresh) {
            refreshHandler.sendEmptyMessage(0);
            pendingRefresh = false;
        }
    }
}
