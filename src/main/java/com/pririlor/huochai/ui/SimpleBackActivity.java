/*
 * Hosts one SimpleBackPage: the page id comes in the intent extra BUNDLE_KEY_PAGE and the fragment
 * arguments in BUNDLE_KEY_ARGS. showPage builds the page's fragment into R.id.container, sets the
 * page title and keeps the fragment in fragmentRef, so subclasses (NormalActivity,
 * NoneActionBarBackActivity, SimpleFragmentActivity) can reach it. Results of activities this
 * activity started itself are handed on to the fragment.
 */
package com.pririlor.huochai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pririlor.huochai.R;
import com.pririlor.huochai.base.BaseActivity;
import com.pririlor.huochai.bean.SimpleBackPage;

import java.lang.ref.WeakReference;

public class SimpleBackActivity extends BaseActivity {

    public final static String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";
    public final static String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";
    private static final String TAG = "FLAG_TAG";

    protected WeakReference<Fragment> fragmentRef;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_simple_fragment;
    }

    /**
     * setupActionBar runs after onInit and applies this id, so it is the page's title.
     */
    @Override
    protected int getDefaultTitleResId() {
        SimpleBackPage page = SimpleBackPage.getPageByValue(getIntent().getIntExtra(BUNDLE_KEY_PAGE, 0));
        return page != null ? page.getTitle() : super.getDefaultTitleResId();
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        showPage(getIntent().getIntExtra(BUNDLE_KEY_PAGE, 0), getIntent());
    }

    protected void showPage(int page, Intent args) {
        SimpleBackPage simpleBackPage = SimpleBackPage.getPageByValue(page);
        if (simpleBackPage == null) {
            throw new IllegalArgumentException("can not find page by value:" + page);
        }
        setTitleResource(simpleBackPage.getTitle());
        try {
            Fragment fragment = (Fragment) simpleBackPage.getClz().newInstance();
            Bundle bundle = args.getBundleExtra(BUNDLE_KEY_ARGS);
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.container, fragment, TAG);
            trans.commitAllowingStateLoss();
            fragmentRef = new WeakReference<Fragment>(fragment);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("generate fragment error. by value:" + page);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests a fragment started itself carry its index in the high bits and are already
        // delivered to it by FragmentActivity; the rest were started through this activity.
        if ((requestCode >> 16) == 0 && fragmentRef != null && fragmentRef.get() != null) {
            fragmentRef.get().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }
}
