/*
 * In-app browser for links outside the site (page BROWSER, argument "browser_url"): loads the page
 * in a WebView, follows links in place and shows the page title in the title bar.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pririlor.huochai.R;
import com.pririlor.huochai.base.ActionBarFragment;
import com.pririlor.huochai.util.UIHelper;

public class BrowserFragment extends ActionBarFragment {

    /**
     * The WebView is kept so onDestroyView can destroy it; it is null after that.
     */
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_browser;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    public void initViews(View view) {
        webView = (WebView) view.findViewById(R.id.customer_webview);
        UIHelper.configureWebViewDefault(webView);
        // Loading the URL here and returning true keeps every followed link inside this WebView
        // instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Each page that loads replaces the title bar text with its own title.
                setTitleText(title);
            }
        });
        loadData();
    }

    @Override
    public void loadData() {
        // If there are no arguments or no "browser_url", the WebView stays blank.
        String url = getArguments() == null ? null : getArguments().getString("browser_url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            // Nulling the field after destroy keeps later calls from reaching a destroyed WebView.
            webView.destroy();
            webView = null;
        }
    }
}
