/*
 * Builds a page fragment with a title bar whose optional buttons and text actions each subclass
 * turns on by overriding a show hook, and reports page shows and hides to MobclickAgent.
 * onCreateView sets the order: inflate getLayoutId(), run ButterKnife.a on the fragment and view,
 * store the host activity, build the title bar, then call initViews. Each optional control is
 * looked up, made visible and wired to its click hook only when its show hook returns true, so its
 * field otherwise stays null and the setters that touch it do nothing. Loading dialogs are handed
 * to the host activity when it implements DialogControl, and page tracking fires from onResume,
 * onPause and setUserVisibleHint.
 */
package com.pririlor.huochai.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.interf.BaseFragmentInterface;
import com.pririlor.huochai.ui.SimpleBackActivity;
import com.pririlor.huochai.ui.dialog.DialogControl;
import com.pririlor.huochai.util.StringUtils;

/**
 * <p>@Name : ActionBarFragment</p>
 * <p>@Description : 带有ActionBar的Fragment</p>
 *
 */
public abstract class ActionBarFragment extends Fragment implements View.OnClickListener, BaseFragmentInterface {

    public int position = 0;

    /** 应用标题类********开始 */

    protected ImageView backButton;

    /**
     * Null until initTitleBar runs; setTitleText and setTitleResource check it, so before the view
     * exists only a title stored through setTitle survives.
     */
    protected TextView titleView;

    protected ImageView shareButton;

    protected ImageView searchButton;

    protected ImageView manageButton;
    protected ImageView addShortcutButton;

    /**
     * Assigned only when showLeftAction() is true; otherwise it stays null and setLeftActionText
     * and setLeftActionResource silently do nothing. rightActionView follows the same rule with
     * showRightAction().
     */
    protected TextView leftActionView;

    protected TextView rightActionView;

    /**
     * Kept so a title given before onCreateView is applied when initTitleBar runs; setTitle does
     * not touch the view, so a title change after creation needs setTitleText.
     */
    private String title;

    /**
     * Set in onCreateView from getActivity() and read by the back-button listener at click time.
     */
    Activity activity;

    protected LayoutInflater layoutInflater;

    public static final int VIEW_TYPE_0 = 0;

    public static final int VIEW_TYPE_1 = 1;

    public static final int VIEW_TYPE_2 = 2;

    public static final int VIEW_TYPE_3 = 3;

    public static final int VIEW_TYPE_4 = 4;

    /**
     * Inflated by onCreateView with a null parent.
     */
    protected abstract int getLayoutId();

    public void setTitle(String title) {
        this.title = title;
    }

    /** Back from this page: closes the host activity. */
    public void onBackPressed() {
        getActivity().finish();
    }

    public AppContext getAppContext() {
        // getActivity() returns null once the fragment is detached, so calling this then throws.
        return (AppContext) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        //加载layout
        View view = layoutInflater.inflate(getLayoutId(), null);
        //注册ButterKnife
        ButterKnife.inject(this, view);
        activity = getActivity();
        //初始化标题栏
        initTitleBar(view);
        //初始化Views
        initViews(view);

        return view;
    }

    protected void initTitleBar(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title_bar);
        // Applies any title stored by setTitle; a title that StringUtils.isEmpty rejects hides the
        // view instead.
        setTitleText(title);

        // Unlike the other controls, the back button is always looked up and used, so every layout
        // given by getLayoutId must contain iv_title_bar_back.
        backButton = (ImageView) view.findViewById(R.id.iv_title_bar_back);
        if (showBackButton()) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes the tap through the host's onBackPressed, so any back handling the
                    // host overrides also runs for this button.
                    if(activity instanceof SimpleBackActivity){
                        ((SimpleBackActivity)activity).onBackPressed();
                    }else{
                        activity.onBackPressed();
                    }
                }
            });
        } else {
            backButton.setVisibility(View.GONE);
        }

        // Search, manage, share, shortcut and the two text actions follow one pattern: look up,
        // show and wire only when the hook says so; otherwise the view keeps the visibility the
        // layout gives it.
        if (showSearchButton()){
            searchButton = (ImageView)view.findViewById(R.id.iv_title_bar_search);
            searchButton.setVisibility(View.VISIBLE);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSearchClick();
                }
            });
        }

        if (showManageButton()){
            manageButton = (ImageView)view.findViewById(R.id.iv_title_bar_manage);
            manageButton.setVisibility(View.VISIBLE);
            manageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onManageClick();
                }
            });
        }

        if(showShareButton()){
            shareButton = (ImageView)view.findViewById(R.id.iv_title_bar_share);
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onShareClick();
                }
            });
        }

        if(showAddShortcutButton()){
            addShortcutButton = (ImageView) view.findViewById(R.id.iv_add_shortcut);
            addShortcutButton.setVisibility(View.VISIBLE);
            addShortcutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddShortcutClick();
                }
            });
        }

        if(showLeftAction()){
            leftActionView = (TextView) view.findViewById(R.id.tv_left_action);
            leftActionView.setVisibility(View.VISIBLE);
            leftActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftActionClick();
                }
            });
        }

        if(showRightAction()){
            rightActionView = (TextView) view.findViewById(R.id.tv_right_action);
            rightActionView.setVisibility(View.VISIBLE);
            rightActionView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onRightActionClick();
                }
            });
        }
    }

    /**
     * Does nothing before the view exists and, unlike setTitle, does not store the text, so a call
     * before onCreateView is lost.
     */
    public void setTitleResource(int resId) {
        if (titleView != null) {
            setTitleText(getString(resId));
        }
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            if (StringUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
        }
    }

    public void setLeftActionResource(int resId) {
        if (leftActionView != null) {
            setLeftActionText(getString(resId));
        }
    }

    /**
     * An empty title hides the view, but a non-empty one only sets the text without making it
     * visible again, so once hidden it stays hidden here.
     */
    public void setLeftActionText(String title) {
        if (leftActionView != null) {
            if (StringUtils.isEmpty(title)) {
                leftActionView.setVisibility(View.GONE);
            } else {
                leftActionView.setText(title);
            }
        }
    }

    public void setRightActionResource(int resId) {
        if (rightActionView != null) {
            setRightActionText(getString(resId));
        }
    }

    public void setRightActionText(String title) {
        if (rightActionView != null) {
            if (StringUtils.isEmpty(title)) {
                rightActionView.setVisibility(View.GONE);
            } else {
                rightActionView.setText(title);
            }
        }
    }

    /**
     * Every show hook defaults to false, so a subclass gets a bare title bar unless it overrides
     * them; the matching click hooks default to no-ops.
     */
    protected boolean showBackButton() {
        return false;
    }

    protected boolean showSearchButton(){return false;}
    protected boolean showAddShortcutButton(){return false;}

    protected void onSearchClick(){}

    /**
     * Title-bar controls use their own listeners, so this runs only if a subclass registers the
     * fragment itself as a listener.
     */
    @Override
    public void onClick(View v) {
    }

    protected boolean showShareButton(){return false;}

    protected void onShareClick(){}

    protected void onAddShortcutClick() {

    }

    protected boolean showManageButton() {
        return false;
    }

    protected void onManageClick() {

    }


    protected boolean showLeftAction() {
        return false;
    }

    protected void onLeftActionClick() {

    }

    protected boolean showRightAction() {
        return false;
    }

    protected void onRightActionClick() {

    }

    /** 应用标题类********结束 */

    /** 应用友盟统计类 */

    public String getPageName() {
        // The simple class name is the key sent to MobclickAgent and written to the log;
        // overriding it renames the tracked page.
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking here depends on getUserVisibleHint(), while setUserVisibleHint depends on isResumed(), so the two entry
        // points report under different conditions.
        if (getUserVisibleHint()) {
            trackPageVisibility(true, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            trackPageVisibility(false, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public boolean isRefreshEnabled() {
        return false;
    }

    /**
     * Only a host implementing DialogControl owns the dialog; with any other host, or none, this
     * does nothing.
     */
    public void dismissLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof DialogControl) {
            ((DialogControl) activity).hideLoading();
        }
    }

    public ProgressDialog showLoading() {
        return createProgressDialog(R.string.loading);
    }

    /**
     * Returns null when the host is not a DialogControl, so callers must null-check the result;
     * showLoading goes through here with R.string.loading.
     */
    protected ProgressDialog createProgressDialog(int resId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof DialogControl) {
            return ((DialogControl) activity).showLoadingWithResId(resId);
        } else {
            return null;
        }
    }

    public ProgressDialog createProgressDialog(String msg) {
        FragmentActivity activity = getActivity();
        if (activity instanceof DialogControl) {
            return ((DialogControl) activity).showLoadingWithMessage(msg);
        } else {
            return null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            // Passes fromUserVisibleHint as true so the log names this path instead of onResume or
            // onPause.
            trackPageVisibility(isVisibleToUser, true);
        }
    }

    /**
     * 向友盟上报页面的显示或隐藏，并输出日志。
     *
     * @param display
     *            页面是否显示
     * @param fromUserVisibleHint
     *            是否由setUserVisibleHint触发
     */
    public void trackPageVisibility(boolean display, boolean fromUserVisibleHint) {
        // A null page name skips both the MobclickAgent call and the log line. Shows are logged at
        // info level and hides at warning level, with the caller as suffix: a class named Home
        // hidden from onPause logs "Home - hidden - onPause".
        String pageName = getPageName();
        if (display) {
            if (pageName != null) {
                MobclickAgent.a(pageName);
                Log.i("UmengPageTrack", pageName + " - display - " + (fromUserVisibleHint ? "setUserVisibleHint" : "onResume"));
            }
        } else {
            if (pageName != null) {
                MobclickAgent.b(pageName);
                Log.w("UmengPageTrack", pageName + " - hidden - " + (fromUserVisibleHint ? "setUserVisibleHint" : "onPause"));
            }
        }
    }

}
