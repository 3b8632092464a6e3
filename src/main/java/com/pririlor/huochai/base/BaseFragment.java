/*
 * Provides a lighter base fragment: it keeps the inflater from onCreateView but returns the
 * superclass's view, so subclasses build their own view, and it shares loading-dialog delegation
 * and page tracking with the title-bar fragment. Loading calls go to the host activity when it
 * implements DialogControl and return null otherwise. Shows and hides are reported to
 * MobclickAgent from onResume, onPause and setUserVisibleHint. A show also runs the
 * onPageDisplayed hook, and a hide passes the host activity to ApiHttpClient.cancelRequests.
 */
package com.pririlor.huochai.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.ApiHttpClient;
import com.pririlor.huochai.interf.BaseFragmentInterface;
import com.pririlor.huochai.ui.dialog.DialogControl;

/**
 * <p>@Name : BaseFragment</p>
 * <p>@Description : 基础Fragment</p>
 *
 */
public class BaseFragment extends Fragment implements View.OnClickListener, BaseFragmentInterface {

    public int position = 0;

    protected LayoutInflater layoutInflater;

    /**
     * 1 while refreshing, 2 while loading more, 0 when idle.
     */
    public int mState = 0;

    public static final int VIEW_TYPE_0 = 0;

    public static final int VIEW_TYPE_1 = 1;

    public static final int VIEW_TYPE_2 = 2;

    public static final int VIEW_TYPE_3 = 3;

    public static final int VIEW_TYPE_4 = 4;

    /**
     * Returns 0 and is not read by onCreateView in this class.
     */
    protected int getLayoutId(){
        return 0;
    }

    public AppContext getAppContext() {
        return (AppContext) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the inflater before deferring to super, so inflateView works only after
        // onCreateView has run.
        layoutInflater = inflater;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected View inflateView(int resId) {
        return layoutInflater.inflate(resId, null);
    }

    @Override
    public void onClick(View arg0) {

    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void loadData() {

    }

    public boolean isRefreshEnabled() {
        return false;
    }

    /**
     * Does nothing when the host is not a DialogControl or the fragment is detached.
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
     * Returns null when the host is not a DialogControl; showLoading reaches here with
     * R.string.loading.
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

    /** 应用友盟统计类 */

    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking here depends on getUserVisibleHint(), while setUserVisibleHint depends on isResumed().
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            trackPageVisibility(isVisibleToUser, true);
        }
    }

    /**
     * Empty hook that trackPageVisibility calls after each reported show with a non-null page
     * name; a subclass can override it to refresh its content.
     */
    protected void onPageDisplayed() {

    }

    /**
     * Empty here; a list or pager page overrides it to go back to its first row.
     */
    public void scrollToTop() {

    }

    /**
     * 向友盟上报页面的显示或隐藏，并输出日志；页面隐藏时通知ApiHttpClient。
     *
     * @param display
     *            页面是否显示
     * @param fromUserVisibleHint
     *            是否由setUserVisibleHint触发
     */
    public void trackPageVisibility(boolean display, boolean fromUserVisibleHint) {
        // The hide path calls ApiHttpClient.cancelRequests even when the page name is null, while
        // the show path needs a name for both the report and onPageDisplayed. getActivity() may be
        // null if this runs after detach.
        String pageName = getPageName();
        if (display) {
            if (pageName != null) {
                MobclickAgent.a(pageName);
                Log.i("UmengPageTrack", pageName + " - display - " + (fromUserVisibleHint ? "setUserVisibleHint" : "onResume"));
                onPageDisplayed();
            }
        } else {
            if(pageName != null) {
                MobclickAgent.b(pageName);
                Log.w("UmengPageTrack", pageName + " - hidden - " + (fromUserVisibleHint ? "setUserVisibleHint" : "onPause"));
            }

            ApiHttpClient.cancelRequests(getActivity());
        }

    }

}
