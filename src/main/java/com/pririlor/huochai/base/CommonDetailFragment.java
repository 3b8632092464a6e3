/*
 * Base of the detail pages (the article page): it inflates the page, binds its views, sets up
 * the page's web views and loads the detail. Online the detail is requested through
 * loadFromNetwork with detailHandler, parsed by parseDetailStream, cached under getCacheKey and
 * handed to onDataLoaded, then onPostLoad runs; offline, or when the request fails, the cached
 * copy is used, and without one the error view is shown (a tap retries). The base also shares
 * the detail (ShareDialog, or straight to a channel named by the page's share bar), receives
 * comments typed in the activity's reply bar (sendComment), scrolls to the comment area, and
 * tells the activity the comment count.
 */
package com.pririlor.huochai.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.cache.CacheManager;
import com.pririlor.huochai.emoji.OnSendClickListener;
import com.pririlor.huochai.ui.DetailActivity;
import com.pririlor.huochai.ui.ShareDialog;
import com.pririlor.huochai.ui.empty.EmptyLayout;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.UIHelper;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;

public abstract class CommonDetailFragment extends BaseFragment implements OnSendClickListener {

    /**
     * Share channels of the article page's share bar; any other value opens the share sheet.
     */
    private static final String[] SHARE_CHANNELS = {"wechat", "wechat_circle", "weibo", "qq", "qqzone", "othergroup"};

    protected int detailId;
    protected Serializable detail;
    protected int commentCount;
    /**
     * 1 while the page loads a page of comments, 0 otherwise; kept by the subclass.
     */
    protected int loadState = 0;
    /**
     * The read-mode web view (R.id.webview) and the state view (R.id.error_layout) of the page.
     */
    protected WebView mWebView;
    protected EmptyLayout emptyLayout;

    protected abstract Serializable parseDetailStream(InputStream is);

    protected abstract String buildHtmlFor(Serializable detail);

    protected abstract String getCacheKey();

    protected abstract void loadFromNetwork();

    protected abstract String getShareTitle();

    protected abstract String getShareContent();

    protected abstract String getShareUrl();

    protected abstract String getShareImageUrl();

    protected abstract int getArticleId();

    protected abstract int getGroupId();

    protected abstract int getCommentCount();

    /**
     * Kind of the detail for sharing (1 = article).
     */
    protected abstract int getPageType();

    protected abstract void showContainer();

    protected abstract void hideContainer();

    /**
     * A web page asked for full screen (video): the page shows view in its place.
     */
    protected abstract void onShowCustomView(View view);

    protected abstract void onHideCustomView(View view);

    public abstract void sendComment(Editable editable);

    /**
     * Receives the parsed or cached detail; by default the detail's HTML fills the read view.
     */
    protected void onDataLoaded(Serializable data) {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, buildHtmlFor(data), "text/html", "UTF-8", null);
        }
    }

    /**
     * Runs after a detail was shown (comments are loaded from here).
     */
    protected void onPostLoad() {
    }

    /**
     * Runs after the user tapped the error view and the detail is requested again.
     */
    protected void onRetry() {
    }

    /**
     * A web view finished loading url.
     */
    protected void onPageLoaded(WebView view, String url) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.inject(this, view);
        mWebView = (WebView) view.findViewById(R.id.webview);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        if (mWebView != null) {
            UIHelper.configureWebView(mWebView, false);
            configureWebViewDefault(mWebView);
        }
        if (emptyLayout != null) {
            emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestDetail();
                    onRetry();
                }
            });
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
        requestDetail();
    }

    /**
     * The page sets up its views here; detailId must be known when it returns.
     */
    public void onViewCreated(View view) {
    }

    private void requestDetail() {
        if (emptyLayout != null) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
        if (TDevice.hasInternet()) {
            loadFromNetwork();
        } else {
            readCache();
        }
    }

    protected AsyncHttpResponseHandler detailHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            if (!isAdded()) {
                return;
            }
            Serializable data = null;
            try {
                data = parseDetailStream(new ByteArrayInputStream(responseBody));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (data == null) {
                readCache();
            } else {
                new SaveCacheTask(getActivity(), data, getCacheKey()).execute();
                showDetail(data);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            if (isAdded()) {
                readCache();
            }
        }
    };

    private void showDetail(Serializable data) {
        detail = data;
        if (emptyLayout != null) {
            emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        showContainer();
        onDataLoaded(data);
        onPostLoad();
    }

    private void readCache() {
        new ReadCacheTask(this).execute(getCacheKey());
    }

    /**
     * Shows a changed detail (after a vote or a deleted comment) and caches it.
     */
    protected void refreshDetail(Serializable data) {
        detail = data;
        new SaveCacheTask(getActivity(), data, getCacheKey()).execute();
        onDataLoaded(data);
    }

    protected void showLoadError() {
        hideContainer();
        if (emptyLayout != null) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Settings, links and full-screen video for a web view of the page: links to the app's own
     * pages open those pages, other links open in the in-app browser page.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void configureWebViewDefault(WebView webView) {
        UIHelper.configureWebViewDefault(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (UIHelper.handleHuochaiUrl(view.getContext(), url)) {
                    return true;
                }
                if (view == mWebView) {
                    UIHelper.openCommonWebview(view.getContext(), url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onPageLoaded(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            private CustomViewCallback customViewCallback;
            private View customView;

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                customView = view;
                customViewCallback = callback;
                CommonDetailFragment.this.onShowCustomView(view);
            }

            @Override
            public void onHideCustomView() {
                if (customView != null) {
                    CommonDetailFragment.this.onHideCustomView(customView);
                    customView = null;
                }
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
            }
        });
    }

    protected void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onDestroyView() {
        destroyWebView(mWebView);
        mWebView = null;
        super.onDestroyView();
    }

    /**
     * Shares the detail: a known channel name shares straight to it, otherwise the share sheet
     * opens. May be called from the page's JavaScript, so it runs on the main thread.
     */
    public void handleShare(final String shareTo) {
        if (detail == null || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareDialog dialog = new ShareDialog(getActivity());
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setTitle(R.string.share_to);
                dialog.setShareInfo(getShareTitle(), getShareContent(), getShareUrl(), getShareImageUrl(),
                        getPageType(), getArticleId());
                for (String channel : SHARE_CHANNELS) {
                    if (channel.equals(shareTo)) {
                        dialog.shareTo(shareTo);
                        return;
                    }
                }
                dialog.show();
            }
        });
    }

    /**
     * Opens the page showing the user's shares of the article on the share map.
     */
    protected void shareToMyMap(int shareMapId, Article article) {
        String url = "http://www.portal.example" + "/p/share/map/" + shareMapId + "/?post_id=" + article.getId();
        UIHelper.openCommonWebview(getActivity(), url);
    }

    /**
     * Scrolls the page to its comment area (R.id.ll_detail_comment).
     */
    public void showComments() {
        View root = getView();
        if (root == null) {
            return;
        }
        View comments = root.findViewById(R.id.ll_detail_comment);
        if (comments == null) {
            return;
        }
        int top = 0;
        View child = comments;
        ViewParent parent = comments.getParent();
        while (parent instanceof View) {
            top += child.getTop();
            if (parent instanceof ScrollView) {
                ((ScrollView) parent).smoothScrollTo(0, top);
                return;
            }
            child = (View) parent;
            parent = parent.getParent();
        }
    }

    /**
     * Tells the detail activity's bottom bar the number of comments.
     */
    protected void updateCommentCount(int count) {
        if (getActivity() instanceof DetailActivity) {
            ((DetailActivity) getActivity()).updateOperator(count);
        }
    }

    public void onCommentDeleted() {
        if (commentCount > 0) {
            commentCount--;
        }
        updateCommentCount(commentCount);
    }

    protected String stripHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // Images leave an object-replacement character behind, which is dropped.
        return Html.fromHtml(html).toString().replace("\uFFFC", "").trim();
    }

    @Override
    public void onSend(Editable text) {
        sendComment(text);
    }

    @Override
    public void onTextCleared() {
        // A cleared reply box needs nothing from the page.
    }

    private static class ReadCacheTask extends AsyncTask<String, Void, Serializable> {
        private final WeakReference<CommonDetailFragment> fragmentRef;
        private final Context context;

        ReadCacheTask(CommonDetailFragment fragment) {
            fragmentRef = new WeakReference<CommonDetailFragment>(fragment);
            context = fragment.getActivity().getApplicationContext();
        }

        @Override
        protected Serializable doInBackground(String... params) {
            return CacheManager.readObject(context, params[0]);
        }

        @Override
        protected void onPostExecute(Serializable data) {
            CommonDetailFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            if (data == null) {
                fragment.showLoadError();
            } else {
                fragment.showDetail(data);
            }
        }
    }

    private static class SaveCacheTask extends AsyncTask<Void, Void, Void> {
        private final Context context;
        private final Serializable data;
        private final String key;

        SaveCacheTask(Context context, Serializable data, String key) {
            this.context = context.getApplicationContext();
            this.data = data;
            this.key = key;
        }

        @Override
        protected Void doInBackground(Void... params) {
            CacheManager.saveObject(context, data, key);
            return null;
        }
    }
}
