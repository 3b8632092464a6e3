/*
 * Binds DraftPreviewFragment's two injected view fields from a layout source and clears them on
 * reset. The WebView and ProgressBar are looked up by id as required views and cast to their field
 * types. The text passed with each lookup names the field that is reported if the view is missing.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class DraftPreviewFragment$$ViewInjector<T extends DraftPreviewFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mWebView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.customer_webview, "field 'mWebView'"), R.id.customer_webview, "field 'mWebView'");
        target.mProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.customer_progress, "field 'mProgress'"), R.id.customer_progress, "field 'mProgress'");
    }

    @Override
    public void reset(T target) {
        // Nulling the fields stops the fragment from holding views after they are torn down.
        target.mWebView = null;
        target.mProgress = null;
    }
}
