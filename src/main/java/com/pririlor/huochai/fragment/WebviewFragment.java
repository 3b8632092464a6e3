/*
 * Loads a URL from the fragment arguments into a WebView and adds a Token header for app hosts. A
 * logged-in user gets that header only on plain-http URLs whose host fully matches
 * URLsUtils.URL_HOSTS. URLs containing "file:" load without it, and anything else opens the login
 * screen. The web clients show the progress bar on page start and hide it when the page finishes
 * or passes 90%. They hand links to handleHuochaiUrl first and cancel pages with SSL errors. The
 * page can call JsCaller for toasts and a share dialog, and onDestroyView detaches and destroys
 * the WebView.
 */
package com.pririlor.huochai.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.base.BaseActivity;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.ui.ShareDialog;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.util.URLsUtils;

import java.util.HashMap;

public class WebviewFragment extends BaseFragment {

	@InjectView(R.id.customer_webview)
	protected WebView mWebView;

	protected String mUrl;
	/**
	 * When true, page titles are copied to the hosting BaseActivity by onReceivedTitle2.
	 */
	protected boolean mFromCommon = false;
	
	@InjectView(R.id.customer_progress)
	protected ProgressBar mProgress;
	
	private Activity mActivity = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_webview;
	}

	private String getCacheKey() {
	    return "webview_" + mUrl;
	}

	private static boolean isAppUrl(String url) {
		Uri uri = Uri.parse(url);
		// The scheme must be exactly http, so an https URL returns false. matches() needs the
		// whole host to match the pattern, ignoring case.
		return "http".equalsIgnoreCase(uri.getScheme())
				&& uri.getHost().matches("(?i)" + URLsUtils.URL_HOSTS);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(getLayoutId(), container, false);
        Bundle bundle = getArguments();
		// The arguments must carry "url", because the loading branches below read mUrl.
		mUrl = bundle.getString("url");
		mFromCommon = bundle.getBoolean("from_common", false);

		// Injection must come before initViews, which configures the injected mWebView.
		ButterKnife.inject(this, rootView);
        initViews(rootView);
        mActivity = AppManager.getInstance().getCurrentActivity();
        
        HashMap<String, String> headers = new HashMap<String, String>();
        String token = AppContext.getInstance().getToken();
        TLog.logInfo("header token: " + token);
        // With a token and an app URL the header is sent. Otherwise a URL containing "file:"
        // anywhere loads plainly, and every other case shows login, leaving the view empty.
        if(!TextUtils.isEmpty(token)
        		&& isAppUrl(mUrl)){
        	headers.put("Token", token);
        	mWebView.loadUrl(mUrl, headers);
        }else if(mUrl.contains("file:")){
        	mWebView.loadUrl(mUrl);
        }else{
        	UIHelper.showLogin((Context)this.getActivity());
        }
        
        return rootView;
    }
	
	@Override
	public void initViews(View v) {
		UIHelper.configureWebViewDefault(mWebView);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
		// Clients and the JS bridge are set up here, before onCreateView issues the first load.
		addJsInterface();
		UIHelper.syncCookies();
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			onReceivedTitle2(view, title);
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		  {
		   super.onProgressChanged(view, newProgress);
		   // Hides the bar once progress passes 90; onPageStarted3 shows it again for each new
		   // page.
		   if(newProgress>90){
			   mProgress.setVisibility(View.GONE);
		   }
		  }
	}

	private class MyWebViewClient extends WebViewClient {
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			onPageStarted3(view, url);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Always returns true, so the WebView never navigates on its own. Links the app does
			// not handle are reloaded through loadUrl without the Token header.
			if (!UIHelper.handleHuochaiUrl(view.getContext(), url)) {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			onPageFinished2(view, url);
		}
		
		@Override  
	    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {  
	        // Any SSL error cancels the load, so the page does not display.
	        handler.cancel();  
	    }  
	}

	@Override
	public void onDestroyView() {
		// Releases the WebView before the base class tears down the view, then drops the activity
		// reference.
		releaseWebView();
		super.onDestroyView();
		mActivity = null;
	}
	
	public class JsCaller {
		@JavascriptInterface
		public void showToast(final String msg) {
			AppContext.showToast(msg);
		}
		
		/**
		 * 显示分享对话框
		 * @param title
		 * @param content
		 * @param url
		 */
		@JavascriptInterface
		public void showShareDialog(final String title, final String content, final String url) {
			// JavascriptInterface methods are called off the UI thread, so the dialog is built on
			// the UI thread.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ShareDialog d = new ShareDialog(getActivity());
					d.setCancelable(true);
					d.setCanceledOnTouchOutside(true);
					d.setTitle(R.string.invite_friends);
					d.setShareInfo(title, "", content, url, 0, 0);
					d.show();
				}
			});
		}
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void addJsInterface() {
		this.mWebView.addJavascriptInterface(new JsCaller(), "JsCaller");
	}

	private void releaseWebView() {
		if (mWebView != null) {
			mWebView.setVisibility(View.GONE);
			((ViewGroup) mWebView.getParent()).removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
		if(mProgress != null){
			mProgress.setVisibility(View.GONE);
		}
	}
	
	protected void onReceivedTitle2(WebView view, String title){
		// Uses mWebView.getTitle() rather than the title parameter, and does so only for
		// from_common pages in a BaseActivity.
		if(mFromCommon && mActivity != null && mWebView != null
		&& mActivity instanceof BaseActivity){
			((BaseActivity)mActivity).setTitle(mWebView.getTitle());
		}
	}
	
	protected void onPageStarted3(WebView view, String url){
		mProgress.setVisibility(View.VISIBLE);
	}
	
	protected void onPageFinished2(WebView view, String url){
		// mUrl follows navigation, ending as the last page that finished loading.
		this.mUrl = url;
		mProgress.setVisibility(View.GONE);
	}
	
	public boolean canGoBack() {
		// After onDestroyView, mWebView is null, so this returns false and goBack does nothing.
		return mWebView != null && mWebView.canGoBack();
	}
	
	public void goBack() {
		if (mWebView != null) {
			mWebView.goBack();
		}
	}
	
}
