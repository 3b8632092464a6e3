/*
 * Shows a read-only HTML preview of a Draft in a WebView, with a publish action in the action bar.
 * initViews reads the draft and group id from the arguments, sets up the WebView and its clients,
 * then starts ParseTask. ParseTask wraps the draft's HTML in a themed page with a title and author
 * bar off the main thread, and loads it on the main thread. The progress bar is shown while the
 * HTML is built and while pages load. releaseWebView destroys the WebView, and the methods that
 * use it afterwards check for null.
 */
package com.pririlor.huochai.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.InjectView;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.base.ActionBarFragment;
import com.pririlor.huochai.bean.Draft;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.UIHelper;

public class DraftPreviewFragment extends ActionBarFragment {

    @InjectView(R.id.customer_webview)
    protected WebView mWebView;
    @InjectView(R.id.customer_progress)
    protected ProgressBar mProgress;

    private Draft draft;
    private int groupId = 0;
    private int postId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_draft_preview;
    }

    @Override
    public void initViews(View root) {
        // getArguments() must be non-null and carry a Serializable under "draft"; missing ints
        // default to 0.
        Bundle args = getArguments();
        draft = (Draft) args.getSerializable("draft");
        groupId = args.getInt("groupId", 0);
        postId = args.getInt("postId", 0);

        setRightActionResource(R.string.publish);

        UIHelper.configureWebViewDefault(mWebView);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // Cookies are synced before ParseTask starts, so they are in place before the first page
        // loads.
        UIHelper.syncCookies();
        new ParseTask().execute();
    }

    @Override
    protected boolean showRightAction() {
        return true;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void onRightActionClick() {
        // Publishes with the groupId from the arguments, then closes the topmost activity, which
        // leaves the preview.
        UIHelper.openPublishImage(getActivity(), draft, groupId);
        AppManager.getInstance().finishTopActivity();
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before the superclass call.
        releaseWebView();
        super.onDestroyView();
    }

    @Override
    public void loadData() {

    }

    private void releaseWebView() {
        // Hiding the view and removing its children before destroy() detaches it fully. Setting
        // the field to null makes a second call do nothing and lets canGoBack and goBackPage
        // detect the release.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        if (mProgress != null)
            mProgress.setVisibility(View.GONE);
    }

    protected void onPageStarted2(WebView view, String url) {
        mProgress.setVisibility(View.VISIBLE);
    }

    protected void onPageDone(WebView view, String url) {
        mProgress.setVisibility(View.GONE);
    }

    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    public void goBackPage() {
        if (mWebView != null)
            mWebView.goBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DraftPreviewFragment");
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DraftPreviewFragment");
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            onPageStarted2(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links the app can handle go to UIHelper. Any other link loads in this same WebView,
            // and returning true stops the WebView from loading the link a second time by itself.
            if (!UIHelper.handleHuochaiUrl(view.getContext(), url)) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onPageDone(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // Cancelling makes any page with a certificate error stop loading instead of going
            // ahead.
            handler.cancel();
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Hides the bar before the page has fully finished, for example at 91%; onPageFinished
            // hides it again at the end.
            if (newProgress > 90)
                mProgress.setVisibility(View.GONE);
        }
    }

    class ParseTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress.setVisibility(View.VISIBLE);
        }

        /**
         * Runs off the main thread and touches no views; it only builds a string from the draft,
         * the theme header and the current user.
         */
        protected String doInBackground(Void... params) {
            String html = draft.toHtml();
            String header = ThemeSwitchUtils.getArticleHtmlHeaderWithMargin();
            // htmlEncode escapes the title before it goes into the markup. String.valueOf turns a
            // null title into the text "null" instead of throwing.
            String titleBar = "<h1 class=\"title\">" + TextUtils.htmlEncode(String.valueOf(draft.getTitle())) + "</h1></div>";
            // create_time is in seconds and formatTime takes milliseconds, so it is multiplied by
            // 1000; for example 1500 seconds becomes 1500000 ms.
            String time = StringUtils.formatTime((long) (draft.getCreate_time() * 1000));
            String authorBar = "<p class=\"author\"><span class=\"name\"><em>原创</em><a href=\"http://www.portal.example/u/" +
                    AppContext.getInstance().getUserId() + "/\">" + TextUtils.htmlEncode(String.valueOf(AppContext.getInstance().getUserName())) +
                    "</a></span><em class=\"time\">" + time + "</em></p>";
            html = "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/bootstrap.min.css\">" +
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/app_article.css\"></head>" +
                    header + "<div class=\"titleWrap\">" + titleBar + authorBar +
                    "<div class=\"con\">" + html + "</div></div></body></html>";
            return html;
        }

        protected void onHtmlReady(String html) {
            super.onPostExecute(html);
            if (mWebView == null)
                return;
            // Runs on the main thread after doInBackground, because WebView and ProgressBar must
            // only be touched there.
            mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            mProgress.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(String html) {
            onHtmlReady(html);
        }

    }
}
