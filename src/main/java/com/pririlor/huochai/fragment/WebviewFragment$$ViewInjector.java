/*
 * Binds WebviewFragment's web view and progress bar from the inflated layout for ButterKnife, and
 * clears both fields on reset.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class WebviewFragment$$ViewInjector<T extends WebviewFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name if the id is missing from the layout,
        // so both views must exist in fragment_webview.
        view = (View) finder.findRequiredView(source, R.id.customer_webview, "field 'mWebView'");
        target.mWebView = (WebView) finder.castView(view, R.id.customer_webview, "field 'mWebView'");
        view = (View) finder.findRequiredView(source, R.id.customer_progress, "field 'mProgress'");
        target.mProgress = (ProgressBar) finder.castView(view, R.id.customer_progress, "field 'mProgress'");

    }

    @Override
    public void reset(T target) {
        target.mWebView = null;
        target.mProgress = null;

    }
}
