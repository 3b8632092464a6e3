/*
 * Hosts the app's five-slot bottom tab bar and routes incoming intents, clipboard links and
 * app-wide events into it. onCreate sets the theme and builds the tabs with initTabs. It then
 * hands the launch intent to handleIntent, which picks a tab and may open a URL or a chat;
 * onNewIntent repeats this for later intents. Broadcasts, events and window focus all reach the UI
 * through the single handler, keyed by message number, which shows and auto-dismisses tip popups,
 * reapplies the theme and redraws the unread badge. The static currentNotice holds the latest
 * notice counts shared by the getters and the badge.
 */
package com.pririlor.huochai.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.bean.Notice;
import com.pririlor.huochai.bean.NoticeCount;
import com.pririlor.huochai.event.LoginEvent;
import com.pririlor.huochai.event.NoticeEvent;
import com.pririlor.huochai.fragment.DiscoveryPagerFragment;
import com.pririlor.huochai.fragment.ListPagerFragment;
import com.pririlor.huochai.fragment.NoticeFragment;
import com.pririlor.huochai.fragment.UserCenterFragment;
import com.pririlor.huochai.im.ChatManager;
import com.pririlor.huochai.interf.OnTabReselectListener;
import com.pririlor.huochai.util.InnerBroadcast;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.util.URLsUtils;
import com.pririlor.huochai.widget.MyFragmentTabHost;
import com.pririlor.huochai.widget.TipPopupWindow;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends FragmentActivity implements View.OnClickListener,
        View.OnTouchListener, TabHost.OnTabChangeListener {

    /**
     * Static, so the latest counts are shared by every instance and outlive the activity; a
     * NoticeEvent replaces it and a type-1 LoginEvent clears it to null.
     */
    public static Notice currentNotice; // 当前

    public static final String CLIPBOARD_URL_KEY = "LAST_CLIPBOARD_URL";

    @InjectView(R.id.publish_iv)
    ImageView publish_iv; // 发表
    @InjectView(R.id.rl_tabhost)
    RelativeLayout rl_tabhost;
    private MyFragmentTabHost tabHost;
    private LayoutInflater inflater;
    @InjectView(R.id.view_main_line)
    View view_main_line;
    private TextView messageCountView;
    private long lastBackPressTime = 0;

    /**
     * Parallel arrays indexed by tab position: 0 home, 1 discovery, 2 an empty slot with no
     * fragment, icon or title, 3 notices (carries the badge), 4 user center. All three must keep
     * the same length and order, since initTabs and createTabIndicator index them together.
     */
    private Class[] tabFragmentClasses = {ListPagerFragment.class, DiscoveryPagerFragment.class,
            null, NoticeFragment.class, UserCenterFragment.class};
    private int[] tabIconResIds = new int[]{R.drawable.tab_home_btn,
            R.drawable.tab_discovery_btn, 0, R.drawable.tab_notice_btn, R.drawable.tab_userinfo_btn};
    private String[] tabTitles = new String[]{"火柴", "发现", "", "消息", "我的"};
    /**
     * Tab chosen by handleIntent; reset to 0 on every call so an intent without a known
     * action_type lands on the first tab.
     */
    private int targetTab = 0;
    /**
     * Updated by onTabChanged to the index of the tab now selected.
     */
    private int lastSelectedTab = 0;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only switches when tabs exist; after a launch that went to the entry page, initTabs
        // never ran and tabHost is still null.
        if (tabHost != null && tabHost.getTabWidget().getTabCount() != 0) {
            tabHost.setCurrentTab(0);
        }
        // Any exception from intent handling is printed and swallowed, so a bad extra or URL does
        // not crash the activity here.
        try {
            handleIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no notice has arrived yet and when the notice holds no counts.
     */
    public NoticeCount getNoticeCount() {
        return currentNotice == null ? null : currentNotice.getNotices();
    }

    /**
     * Does nothing until a notice has been received, because the counts live inside currentNotice.
     */
    public void setNoticeCount(NoticeCount noticeCount) {
        if (currentNotice != null)
            currentNotice.setNotices(noticeCount);
    }

    /**
     * Sums only positive counts, so a negative group, comment or notice value never lowers the
     * total; unread chats are added only when notice counts exist. Example: group 2, comment -1,
     * notice 3 and 4 unread chats give 2 + 3 + 4 = 9. Needs createTabIndicator(3) to have set
     * messageCountView first.
     */
    public void updateMessageBadge() {
        int totalCount = 0;
        if (currentNotice != null && currentNotice.getNotices() != null) {
            int group = currentNotice.getNotices().getGroup();
            int notice = currentNotice.getNotices().getNotice();
            int comment = currentNotice.getNotices().getComment();
            currentNotice.getNotices().getOther();

            TLog.logInfoWithTag("notice", String.format("notice %s, comment %s, group %s", notice, comment, group));
            if (group > 0)
                totalCount += group;
            if (comment > 0)
                totalCount += comment;
            if (notice > 0)
                totalCount += notice;

            // 未读聊天消息
            try {
                ChatManager chatManager = ChatManager.getInstance();
                if (chatManager != null) {
                    totalCount += chatManager.getUnreadMessageCount();
                }
            } catch (Exception e) {
                TLog.print("获取未读聊天消息数量失败");
                e.printStackTrace();
            }
        }

        TLog.print("消息通知数量是：" + totalCount);
        // A total above zero shows the number, exactly zero hides the badge, and any other total
        // leaves it as it was.
        if (totalCount > 0) {
            messageCountView.setText(totalCount + "");
            messageCountView.setVisibility(View.VISIBLE);
        } else if (totalCount == 0) {
            messageCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered with AppManager before the entry check, so the activity is tracked even when
        // it only redirects.
        AppManager.getInstance().pushActivity(this);
        // When the main screen may not be entered yet, only the entry page is shown: no layout,
        // tabs, intent handling or receivers are set up.
        if (!AppContext.getInstance().isLoggedIn()) {
            UIHelper.showEntryPage((Context) this);
        } else {
            // The theme must be set before setContentView, or the inflated views would not pick it
            // up.
            if (AppContext.isNightMode()) {
                this.setTheme(R.style.NormalTheme_Night);
            } else {
                this.setTheme(R.style.NormalTheme_Light);
            }
            // Status bar colouring needs API 21; system-bar drawing is enabled and translucency
            // cleared so the black colour takes effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.black));
            }

            setContentView(R.layout.fragment_main);
            ButterKnife.inject(this);
            initTabs();

            AppContext.getInstance().refreshLoginInfo(); // 更新登录后的信息

            // Only the /notice/ value of the url extra is logged here; opening any URL is left to
            // handleIntent below.
            Intent intent = getIntent();
            String url = intent.getStringExtra("url");
            if (!StringUtils.isEmpty(url)) {
                if (url.equals("/notice/")) { // 通知消息
                    TLog.logInfoWithTag("notice", url);
                }
            }

            //应用进来的时候检测更新
            UmengUpdateAgent.c(this);

            try {
                handleIntent(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Subscribes to the theme-change channel; unregistered in onDestroy.
            InnerBroadcast.getInstance().register(broadcastReceiver);
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Builds one tab per entry in the parallel arrays and makes this activity the touch listener
     * of each indicator and the tab-change listener. The discovery indicator (index 1) is kept in
     * discoveryTabView so the discovery tip can be anchored to it. publish_iv must already be set
     * by the view injector.
     */
    private void initTabs() {
        inflater = LayoutInflater.from(this);
        publish_iv.setOnClickListener(this);

        tabHost = (MyFragmentTabHost) this.findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(),
                R.id.realtabcontent);
        // 0 means no dividers are drawn between tab indicators.
        tabHost.getTabWidget().setShowDividers(0);

        int i = 0;
        for (int count = tabFragmentClasses.length; i < count; i++) {
            TabHost.TabSpec tabSpec;
            if (i == 1) {
                discoveryTabView = createTabIndicator(i);
                tabSpec = tabHost.newTabSpec(tabTitles[i])
                        .setIndicator(discoveryTabView);
            } else {
                tabSpec = tabHost.newTabSpec(tabTitles[i])
                        .setIndicator(createTabIndicator(i));
            }
            // Index 2 registers a null fragment class; its indicator is made invisible in
            // createTabIndicator.
            tabHost.addTab(tabSpec, tabFragmentClasses[i], null);
            tabHost.getTabWidget().getChildAt(i).setOnTouchListener(this);
        }
        tabHost.setOnTabChangedListener(this);
    }

    /**
     * Checks the clipboard each time the window regains focus. A network URL different from the
     * last one saved under CLIPBOARD_URL_KEY triggers message 0 to show the tip now and message 1
     * to hide it 5 seconds later. Because message 0 saves the URL, each copied link is offered
     * only once: a later focus finds the preference equal and does nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            String url = TDevice.getClipboardText(this);
            if (!StringUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
                if (!AppContext.getPreference(CLIPBOARD_URL_KEY, "").equals(url)) {
                    handler.sendEmptyMessage(0);
                    handler.sendEmptyMessageDelayed(1, 5000);
                }
            }
        }
    }

    /**
     * Shows popupWindow if hidden, otherwise dismisses it; null arguments do nothing. The content
     * is measured with UNSPECIFIED specs to get its natural size, then centred horizontally on the
     * anchor with its bottom edge at the anchor's top. Example: anchor at x 300, width 100, top y
     * 1700, popup 200 by 80 gives (300 + 50 - 100, 1700 - 80) = (250, 1620). Without a content
     * view nothing is shown.
     */
    private void togglePopup(View anchorView, PopupWindow popupWindow) {
        if (anchorView == null || popupWindow == null) {
            return;
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int[] xy = new int[2];
            anchorView.getLocationOnScreen(xy);
            View contentView = popupWindow.getContentView();
            if (contentView != null) {
                contentView.measure(widthSpec, heightSpec);
                int width = contentView.getMeasuredWidth();
                int height = contentView.getMeasuredHeight();
                popupWindow.showAtLocation(anchorView,
                        Gravity.NO_GRAVITY, xy[0] + anchorView.getWidth() / 2 - width / 2,
                        xy[1] - height);
            }
        }
    }

    private void dismissPopup(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Forwards inner.change_mode broadcasts as message 2, so applyTheme runs through the handler
     * rather than directly inside onReceive.
     */
    private InnerBroadcast.Receiver broadcastReceiver = new InnerBroadcast.Receiver() {
        private final MainActivity activity = MainActivity.this;
        private String[] channels = new String[]{
                "inner.change_mode"
        };

        @Override
        public String[] getActions() {
            return channels;
        }

        @Override
        public void onReceive(String action, Intent intent) {
            if (action.equals("inner.change_mode")) {
                activity.handler.sendEmptyMessage(2);
            }
        }
    };

    /**
     * Shows the discovery tip on the discovery tab indicator and removes it after 3 seconds,
     * through messages 3 and 4. Before initTabs has run the anchor is null and togglePopup shows
     * nothing.
     */
    public void showDiscoveryTip() {
        handler.sendEmptyMessage(3);
        handler.sendEmptyMessageDelayed(4, 3000);
    }

    /**
     * Set by initTabs; the two windows are created by the handler and kept so the delayed dismiss
     * messages can close them.
     */
    View discoveryTabView = null;
    PopupWindow clipboardTipWindow = null;
    PopupWindow discoveryTipWindow = null;

    /**
     * Message numbers: 0 show clipboard tip, 1 hide it, 2 reapply theme, 3 show discovery tip, 4
     * hide it, 5 redraw the unread badge. Other values are ignored.
     */
    Handler handler = new Handler() {
        private final MainActivity activity = MainActivity.this;
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The clipboard is read again and saved as the last offered URL, so
                    // onWindowFocusChanged skips it next time.
                    final String url = TDevice.getClipboardText(activity);
                    AppContext.setPreference(CLIPBOARD_URL_KEY, url);
                    dismissPopup(clipboardTipWindow);
                    clipboardTipWindow = new TipPopupWindow(activity,
                            String.format(activity.getString(R.string.popupwindow_tip_str), url),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Links that parse to an object of type 1 open that object's
                                    // detail, links that parse to any other type do nothing, and
                                    // links that do not parse are offered for publishing.
                                    URLsUtils urlsUtils = URLsUtils.parseURL(url);
                                    if (urlsUtils != null) {
                                        if (urlsUtils.getObjType() == 1) {
                                            UIHelper.openWebviewDetail(activity, urlsUtils.getObjId(), false);
                                        }
                                    }
                                    else {
                                        MobclickAgent.c(activity, "publish_link");
                                        UIHelper.fetchPeerInfo(activity,
                                                url, 0);
                                    }
                                }
                            });
                    togglePopup(publish_iv, clipboardTipWindow);
                    break;
                case 1:
                    // Does nothing if no clipboard tip was ever created or it is already closed.
                    if (clipboardTipWindow != null) {
                        dismissPopup(clipboardTipWindow);
                    }
                    break;
                case 2:
                    activity.applyTheme();
                    break;
                case 3:
                    // A fresh window is built each time, with no click action.
                    discoveryTipWindow = new TipPopupWindow(activity,
                            activity.getString(R.string.index_discovery_tip),
                            null);
                    togglePopup(discoveryTabView, discoveryTipWindow);
                    break;
                case 4:
                    dismissPopup(discoveryTipWindow);
                    break;
                case 5:
                    updateMessageBadge();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Re-reads the tab bar and divider backgrounds from ThemeSwitchUtils, so it reflects whatever
     * mode is current when called.
     */
    final void applyTheme() {
        rl_tabhost.setBackgroundResource(ThemeSwitchUtils.getBgColorRes());
        view_main_line.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
    }

    /**
     * Maps action_type to a tab: index 0, discovery 1, notice 3, me 4; any other value keeps tab
     * 0. With an action_type the URL comes from the url extra, otherwise from the intent's data
     * URI, as for links opened from outside. The url value chat opens the conversation named by
     * the BUNDLE_KEY_CONVERSATION_ID extra instead of a page.
     */
    private void handleIntent(Intent intent) {
        targetTab = 0; // 默认首页
        // App内部页面切换
        String action = intent.getStringExtra("action_type");
        String url = "";
        if (!StringUtils.isEmpty(action)) {
            TLog.logInfoWithTag("actionType", action);
            if (action.equals("index")) {
                targetTab = 0;
            } else if (action.equals("discovery")) {
                targetTab = 1;
            } else if (action.equals("notice")) {
                targetTab = 3;
            } else if (action.equals("me")) {
                targetTab = 4;
            }
            url = intent.getStringExtra("url");
        } else {
            // App外部网页链接
            Uri uri = intent.getData();
            if (uri != null) {
                url = uri.toString();
            }
        }
        tabHost.setCurrentTab(targetTab);

        if (!StringUtils.isEmpty(url)) {
            if (url.equals("chat")) {
                String conversationId = intent.getStringExtra("BUNDLE_KEY_CONVERSATION_ID");
                UIHelper.openConversationById(this, conversationId);
            } else {
                TLog.logInfoWithTag("url", url);
                UIHelper.openFormattedUrl(this, url);
            }
        }
    }

    /**
     * Inflates one indicator from tab_item_view with the title and icon for idx. Index 2 is
     * invisible but still laid out, so it keeps its slot in the bar. Index 3 also captures the
     * count view used by updateMessageBadge.
     */
    private View createTabIndicator(int idx) {
        View view = inflater.inflate(R.layout.tab_item_view, null);
        TextView tv = (TextView) view.findViewById(R.id.tab_title);
        tv.setText(tabTitles[idx]);
        ImageView iv = (ImageView) view.findViewById(R.id.tab_icon);
        iv.setImageResource(tabIconResIds[idx]);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

        if (idx == 2)
            view.setVisibility(View.INVISIBLE);
        if (idx == 3) {
            messageCountView = (TextView) view.findViewById(R.id.tab_message_count);
        }
        return view;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Marks only the current tab's indicator as selected and records its index in
        // lastSelectedTab.
        int position = tabHost.getTabWidget().getTabCount();
        for (int i = 0; i < position; i++) {
            View v = tabHost.getTabWidget().getChildAt(i);
            if (i == tabHost.getCurrentTab()) {
                v.setSelected(true);
                lastSelectedTab = i;
            } else {
                v.setSelected(false);
            }
        }

        supportInvalidateOptionsMenu();
    }

    /**
     * Back needs two presses within 2 seconds to exit. A press more than 2000 ms after the last
     * shows a toast, logs the action and stores the time; a press inside that window exits through
     * AppContext and AppManager. Example: presses at 10,000 and 11,500 ms exit; at 10,000 and
     * 12,500 the second only toasts again. lastBackPressTime starts at 0, so the first press never
     * exits. Back is always consumed.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
                AppContext.showToast(getString(R.string.finish_toast));
                // 今击返回键退出应用
                MobclickAgent.c(this, "exit_main");
                HuochaiApi.sendStats("main", "exit", "", "");
                this.lastBackPressTime = System.currentTimeMillis();
            } else {
                AppContext.getInstance().saveUpAndDownCount();
                AppManager.getInstance().exitApp(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Only the publish button is handled; other views are ignored.
        switch (v.getId()) {
            case R.id.publish_iv:
                MobclickAgent.c(this, "publish");
                // 发布
                UIHelper.openPublishArticle(this, 0);
                break;
            default:
                break;
        }
    }

    /**
     * The tag is the tab's title from tabTitles, as given to newTabSpec in initTabs.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager()
                .findFragmentByTag(tabHost.getCurrentTabTag());
    }

    /**
     * On ACTION_DOWN on the tab that is already current, a fragment implementing
     * OnTabReselectListener is told of the reselection and true is returned, consuming the touch.
     * Every other touch returns false, so the tab widget handles it as usual.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        super.onTouchEvent(event);
        boolean ret = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击当前Tab
            if (view.equals(tabHost.getCurrentTabView())) {
                Fragment fragment = getCurrentFragment();
                if (fragment != null) {
                    if (fragment instanceof OnTabReselectListener) {
                        OnTabReselectListener tabReselectListener = (OnTabReselectListener) fragment;
                        tabReselectListener.onTabReselect();
                        ret = true;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Runs AppContext's resume hook first, then opens the resume page when AppContext reports it
     * is not ready.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppContext.getInstance().cancelAllNotifications();
        MobclickAgent.a("MainActivity");
        MobclickAgent.b(this);
        if (!AppContext.getInstance().isLoggedIn()) {
            UIHelper.showEntryPage(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        handler.removeCallbacksAndMessages(null);
        dismissPopup(clipboardTipWindow);
        dismissPopup(discoveryTipWindow);
        InnerBroadcast.getInstance().unregister(broadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b("MainActivity");
        MobclickAgent.a(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When getVisibleFragment finds no fragment, nothing more happens after the base class
        // call.
        Fragment fragment = getVisibleFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the first non-null entry of the list that passes the A() check, in list order; null
     * when none does or the list is empty.
     */
    private Fragment getVisibleFragment() {
        List<Fragment> fragments = getSupportFragmentManager()
                .getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * 登录事件
     */
    @Subscribe
    public void onEvent(LoginEvent event) {
        // Type 0 refreshes login info; type 1 hides the badge and drops the stored counts, so
        // getNoticeCount returns null until a new notice arrives. Other types are ignored.
        switch (event.eventType) {
            case 0:
                TLog.print("tologin");
                AppContext.getInstance().refreshLoginInfo();
                break;
            case 1:
                messageCountView.setVisibility(View.GONE);
                currentNotice = null;
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the previous notice when the event carries none, but still posts message 5 so the
     * badge is redrawn through the handler.
     */
    @Subscribe
    public void onEventMainThread(NoticeEvent event) {
        TLog.print("收到通知消息数的通知");
        try {
            Notice notice = event.notice;
            if (notice != null)
                currentNotice = notice;

            handler.sendEmptyMessage(5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
