/*
 * Builds every screen's base activity: theme, status bar, optional swipe-back, layout and action
 * bar are set up in a fixed order in onCreate, and the activity registers itself with AppManager.
 * onCreate calls the subclass hooks in the order onPreInit, getLayoutResId, onInit,
 * setupActionBar, initData, initListeners, and only then sets created, which gates the loading
 * dialog. AppManager is pushed on create, popped on back and asked to finish the activity on
 * destroy. One reusable loading dialog is offered to this activity and, through DialogControl, to
 * its fragments, and every startActivity and back press plays a slide animation.
 */
package com.pririlor.huochai.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.interf.BaseViewInterface;
import com.pririlor.huochai.ui.dialog.CommonToast;
import com.pririlor.huochai.ui.dialog.DialogControl;
import com.pririlor.huochai.util.DialogHelp;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.widget.SwipeBackLayout;

/**
 * <p>@Name : BaseActivity</p>
 * <p>@Description : activity基类</p>
 *
 */
public abstract class BaseActivity extends ActionBarActivity implements View.OnClickListener, BaseViewInterface, DialogControl {

    /**
     * Stays false while the subclass hooks inside onCreate run, so showLoadingWithMessage returns
     * null and hideLoading does nothing until onCreate completes.
     */
    private boolean created;//activity是否已创建
    /**
     * One dialog is reused for every message; it is built on first show and set back to null after
     * a successful dismiss, so the next show builds a new one.
     */
    private ProgressDialog progressDialog;//加载对话框
    protected ActionBar actionBar;//actionBar
    protected LayoutInflater layoutInflater;//布局加载器

    /******************activity生命周期**********************************/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TDevice.hideSoftKeyboard(getCurrentFocus());//隐藏输入键盘
        // Removes this activity from AppManager, balancing pushActivity in onCreate.
        AppManager.getInstance().finishActivity(this);
        ButterKnife.reset(this);
    }

    public void finishAll() {
        AppManager.getInstance().finishTopActivity();
    }

    /**
     * 加载activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置activity主题
        if(AppContext.isNightMode()){
            // The theme is chosen before setContentView, so the night or light style applies to
            // the inflated layout.
            setTheme(R.style.AppBaseTheme_Night);
        }else{
            setTheme(R.style.AppBaseTheme_Light);
        }
        //设置状态栏的颜色
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            //设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }
        // 是否滑动关闭该activity
        if (isSwipeBackEnabled()) {
            // Runs before setContentView; activity_base is inflated with no parent and the
            // SwipeBackLayout is handed this activity.
            LayoutInflater inflater = LayoutInflater.from(this);
            SwipeBackLayout ll = (SwipeBackLayout) inflater.inflate(R.layout.activity_base, null);
            ll.attachToActivity(this);
        }
        //把当前的activity加入管理器
        AppManager.getInstance().pushActivity(this);
        //前置加载
        onPreInit();
        //加载布局
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }

        //ActionBar
        actionBar = getSupportActionBar();
        // Read only here, so inflateView fails if called from onPreInit, where this field is still
        // null.
        layoutInflater = getLayoutInflater();
        //注册ButterKnife
        ButterKnife.inject(this);
        onInit(savedInstanceState);

        if (isActionBarEnabled()) {
            setupActionBar(actionBar);
        } else {
            getSupportActionBar().hide();
        }

        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.image_sliding_head));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.bg_back_bitmap);
        //初始化数据
        initData();
        //初始化监听
        initListeners();

        created = true;
    }

    /**
     * 是否能滑动返回
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every launch through this override plays base_slide_right_in for the new screen and
        // base_slide_remain for this one.
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * onCreate前的预加载
     */
    protected void onPreInit() {

    }

    /**
     * 是否显示actionBar
     */
    protected boolean isActionBarEnabled() {
        return true;
    }

    /**
     * activity的布局文件，为0时不设置布局
     */
    protected int getLayoutResId() {
        return 0;
    }

    protected View inflateView(int resId) {
        return layoutInflater.inflate(resId, null);
    }

    /**
     * 设置标题的ID
     */
    protected int getDefaultTitleResId() {
        return R.string.app_name;
    }

    /**
     * 是否使用透明的ActionBar
     */
    protected boolean isTransparentActionBar() {
        return false;
    }

    protected void onInit(Bundle savedInstanceState) {

    }

    /**
     * 设置标题栏
     */
    protected void setupActionBar(ActionBar actionBar) {
        // The non-transparent branch applies getDefaultTitleResId only when it is non-zero; the
        // transparent branch reads the actionBar field instead of the parameter.
        if (actionBar != null) {
            if (isTransparentActionBar()) {
                this.actionBar.setDisplayHomeAsUpEnabled(true);
                this.actionBar.setHomeButtonEnabled(true);
                this.actionBar.setElevation(0f);
            } else {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
                actionBar.setDisplayUseLogoEnabled(false);
                int titleId = getDefaultTitleResId();
                if (titleId != 0) {
                    actionBar.setTitle(titleId);
                }

            }
        }
    }

    /**
     * 设置标题的文字资源
     */
    public void setTitleResource(int resId) {
        // A zero id is ignored, leaving the current title in place.
        if (resId != 0) {
            setTitle(getString(resId));
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        if (StringUtils.isEmpty(title)) {
            title = "";
        }

        // Does nothing when the action bar is disabled. Because it takes a String, this is an
        // overload beside Activity.setTitle(CharSequence), not an override of it.
        if (isActionBarEnabled() && actionBar != null) {
            actionBar.setTitle(title);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item runs the same back path as the hardware key and then still falls through
        // to super.
        switch (item.getItemId()) {
            // 点击左侧返回按钮事件
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * android系统按键的监听
     */
    @Override
    public void onBackPressed() {
        //弹出这个activity
        AppManager.getInstance().popActivity(this);
        //调用父类的方法
        super.onBackPressed();
        //弹出动画
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    /** 应用友盟统计类 */
    public String getPageName() {
        // onPause and onResume pass the activity itself to MobclickAgent, not this name.
        return getClass().getSimpleName();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 添加页面统计代码
        MobclickAgent.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 添加页面统计代码
        MobclickAgent.b(this);
    }

    public void showToast(int resId, int duration, int yOffset) {
        showToast(getString(resId), duration, yOffset);
    }

    public void showToast(String popMsg, int duration, int yOffset) {
        // Builds a new CommonToast for each call; duration and yOffset are passed through
        // unchecked.
        CommonToast commomToast = new CommonToast(this);
        commomToast.setMessage(popMsg);
        commomToast.setDuration(duration);
        commomToast.setYOffset(yOffset);
        commomToast.show();
    }

    @Override
    public ProgressDialog showLoading() {
        // All three show overloads end in showLoadingWithMessage, which owns the dialog.
        return showLoadingWithResId(R.string.loading);
    }


    @Override
    public ProgressDialog showLoadingWithResId(int resId) {
        return showLoadingWithMessage(getString(resId));
    }

    @Override
    public ProgressDialog showLoadingWithMessage(String msg) {
        // The first call after onCreate builds the dialog through DialogHelp, and later calls
        // reuse it with a new message and show it again, so every caller of this activity shares
        // one dialog.
        if (created) {
            if (progressDialog == null) {
                progressDialog = DialogHelp.getWaitDialog(this, msg);
            }
            // If DialogHelp.getWaitDialog returned null, nothing is shown and null is returned.
            if (progressDialog != null) {
                progressDialog.setMessage(msg);
                progressDialog.show();
            }
            return progressDialog;
        }
        return null;
    }

    @Override
    public void hideLoading() {
        if (!created) return;
        // If dismiss throws, the stack trace is printed and the field keeps the old dialog, which
        // the next show then reuses.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean onMenuOpened(final int featureId, final Menu menu) {
        return super.onMenuOpened(featureId, menu);
    }

}
