/*
 * Static helpers that open the app's screens, route links and set up shared UI plumbing. Most
 * methods put a page id (a SimpleBackPage value) under "BUNDLE_KEY_PAGE" and an argument Bundle
 * under "BUNDLE_KEY_ARGS", then start one of four host activities: SimpleBackActivity,
 * SimpleFragmentActivity, NormalActivity or NoneActionBarBackActivity. The host chosen and the
 * extra keys written must match what the receiving page reads. Links flow from openFormattedUrl
 * through handleHuochaiUrl to an in-app page, or fall back to openInBrowser. Other helpers
 * configure WebViews, copy stored cookies into the WebView cookie store once (guarded by the
 * static cookieSynced flag), dispatch InnerBroadcast events and build Fresco image controllers.
 */
package com.pririlor.huochai.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.api.ApiClientHelper;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.google.gson.Gson;
import com.pririlor.huochai.bean.Draft;
import com.pririlor.huochai.bean.DraftTextNode;
import com.pririlor.huochai.bean.Notice;
import com.pririlor.huochai.bean.LinkSubmitter;
import com.pririlor.huochai.bean.SimpleBackPage;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.ui.DetailActivity;
import com.pririlor.huochai.ui.ImageSlider;
import com.pririlor.huochai.ui.LoginActivity;
import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.ui.NoneActionBarBackActivity;
import com.pririlor.huochai.ui.NormalActivity;
import com.pririlor.huochai.ui.PublishArticleActivity;
import com.pririlor.huochai.ui.RecommendGroupActivity;
import com.pririlor.huochai.ui.SelectInterestActivity;
import com.pririlor.huochai.ui.SimpleBackActivity;
import com.pririlor.huochai.ui.SimpleFragmentActivity;
import com.pririlor.huochai.ui.WebviewDetailActivity;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * All members are static, and the only mutable state is the public cookieSynced flag, so every
 * caller in the process shares it.
 */
public class UIHelper {

    /**
     * Starts LoginActivity with no extras and returns at once, so the caller keeps running while
     * the login screen opens.
     */
    public static void showLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shown instead of the main screen when it may not be entered yet: the login screen opens and
     * the calling screen closes.
     */
    public static void showEntryPage(Context context) {
        // The login screen is started before the caller is finished; a Context that is not an
        // Activity is simply left running, because only an Activity can be finished.
        showLogin(context);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * The night mode setting has changed: the open screens re-apply their theme.
     */
    public static void reloadAppTheme(boolean nightMode) {
        // The nightMode argument is not passed on: receivers of "inner.change_mode" get only the
        // action name and a null intent, so the new mode does not travel with the dispatch.
        InnerBroadcast.getInstance().dispatch("inner.change_mode", null);
    }

    /**
     * Opens the share page of a post (type and text are passed on to the page).
     */
    public static void openToShare(Context context, int postId, int type, String text) {
        Bundle bundle = new Bundle();
        // Uri.encode escapes the free text so spaces, '&' or '=' in it cannot split the query;
        // postId and type are appended as decimal numbers. Example: postId 42, type 1, text "a b"
        // yields a path ending "/p/42/share/?type=1&text=a%20b".
        bundle.putString("url",
                "http://www.community.example/p/" + postId + "/share/?type=" + type + "&text=" + Uri.encode(text));
        openFragmentPageWithArgs(context, SimpleBackPage.SHARE, bundle);
    }

    /**
     * A guard for actions that need an account: returns true when AppContext reports a logged-in
     * user; otherwise it opens the login screen and returns false, so callers write "if
     * (!checkLoggedIn(ctx)) return;".
     */
    public static boolean checkLoggedIn(Context context) {
        if (AppContext.getInstance().isLoggedIn()) {
            return true;
        }
        showLogin(context);
        return false;
    }

    public static void openSelectGroup(Context context) {
        openFragmentPage(context, SimpleBackPage.SELECT_GROUP);
    }

    /**
     * The catalog value goes under BUNDLE_KEY_CATALOG, the same key the group, topic and rank
     * openers use for their own ids and catalog numbers.
     */
    public static void openUserPublish(Context context, int catalog) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_CATALOG", catalog);
        openFragmentPageWithArgs(context, SimpleBackPage.USER_PUBLISH, bundle);
    }

    public static void openUserDraft(Context context) {
        openFragmentPage(context, SimpleBackPage.USER_DRAFT);
    }

    /**
     * Hosted in NoneActionBarBackActivity and started for a result, so the picked photos come back
     * to this activity's onActivityResult under requestCode; maxCount reaches the picker page as
     * PHOTO_PICKER_MAX_COUNT.
     */
    public static void openPhotoPicker(Activity activity, int requestCode, int maxCount) {
        Bundle args = new Bundle();
        args.putInt("PHOTO_PICKER_MAX_COUNT", maxCount);
        Intent intent = new Intent(activity, NoneActionBarBackActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE",
                SimpleBackPage.PHOTO_PICKER.getValue());
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openPublishArticle(Context context, int groupId) {
        Intent intent = new Intent(context, PublishArticleActivity.class);
        // groupId is only added when positive, so 0 or a negative id means "no group" and the
        // publish screen finds the extra absent; the draft and publish openers below follow the
        // same rule.
        if (groupId > 0) {
            intent.putExtra("groupId", groupId);
        }
        context.startActivity(intent);
    }

    private static final String imageShowPrefix = "ima-api:action=showImage&data=";

    public static void fetchPeerInfo(final Context context, final String url,
                                     final int pos) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // pos is sent with the link and later handed to the next page as "groupId".
        HuochaiApi.submitLinkPost(url, pos, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int code, Header[] headers, byte[] responseBytes) {
                String errorMessage = null;
                try {
                    // new String(byte[]) decodes with the platform default charset, which is UTF-8
                    // on Android.
                    String responseBody = new String(responseBytes);
                    JSONObject response = new JSONObject(responseBody);
                    int retCode = 1;
                    if (response != null) {
                        // getInt throws a JSONException when "retCode" is missing; that lands in
                        // the catch below and shows the error dialog rather than a toast.
                        retCode = response.getInt("retCode");
                        if (retCode == 0) {
                            // the checked link goes on to the similar-posts warning or the publish page
                            LinkSubmitter submitter = new Gson().fromJson(responseBody, LinkSubmitter.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("linkSubmitter", submitter);
                            bundle.putString("url", url);
                            bundle.putInt("groupId", pos);
                            // Example: a response with "similar_posts": [] (or no such key) goes
                            // straight to the publish-link page; one with at least one similar
                            // post goes to the similar-posts page first.
                            openNormalPage(context, submitter.getSimilar_posts() == null || submitter.getSimilar_posts()
                                    .isEmpty() ? SimpleBackPage.PUBLISH_LINK : SimpleBackPage.SIMILAR_POSTS, bundle);
                            // Returning from inside the try still runs the finally block;
                            // errorMessage is still null here, so no toast appears.
                            return;
                        }
                        // Reached only for a nonzero retCode; getString throws when "retMsg" is
                        // missing, which also ends in the error dialog.
                        errorMessage = response.getString("retMsg");
                    }
                } catch (Throwable t) {
                    // Catching Throwable covers malformed JSON, missing keys and any failure while
                    // building or starting the next page.
                    UIHelper.showUnexpectedError(context);
                } finally {
                    // Only the nonzero-retCode path sets errorMessage, so the toast appears just
                    // for a server-reported error with a non-empty message; on the exception path
                    // the dialog is the only feedback.
                    if (!StringUtils.isEmpty(errorMessage)) {
                        AppContext.showToast(errorMessage);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                // Covers both non-2xx HTTP replies and connection errors; the user only sees a
                // fixed toast and nothing is retried.
                AppContext.showToast("网络异常,请稍后重试!");
            }
        });
    }

    public static void openEditDraftWithImages(Context context,
                                               ArrayList<String> images, int groupId) {
        Bundle bundle = new Bundle();
        // A null or empty list is left out entirely, so the edit page sees no "images" key rather
        // than an empty list.
        if (images != null && !images.isEmpty()) {
            bundle.putStringArrayList("images", images);
        }
        if (groupId > 0) {
            bundle.putInt("groupId", groupId);
        }
        openNormalPage(context,
                SimpleBackPage.EDIT_DRAFT,
                bundle);
    }

    public static void openEditLocalDraft(Context context,
                                          long localId, int groupId) {
        Bundle bundle = new Bundle();
        // localId is always written, even when it is 0, unlike groupId which is added only when
        // positive.
        bundle.putLong("localId", localId);
        if (groupId > 0) {
            bundle.putInt("groupId", groupId);
        }
        openNormalPage(context,
                SimpleBackPage.EDIT_DRAFT,
                bundle);
    }

    public static void openEditDraft(Context context, int draftId,
                                     int postId, int groupId, boolean isSourceMode) {
        Bundle bundle = new Bundle();
        bundle.putInt("draftId", draftId);
        bundle.putInt("postId", postId);
        // sourceMode is stored as an int 1 or 0 rather than a boolean, and the edit page must read
        // it with the int getter under the same key.
        if (isSourceMode) {
            bundle.putInt("sourceMode", 1);
        } else {
            bundle.putInt("sourceMode", 0);
        }
        if (groupId > 0) {
            bundle.putInt("groupId", groupId);
        }
        openNormalPage(context,
                SimpleBackPage.EDIT_DRAFT,
                bundle);
    }

    /**
     * The result comes back to this activity under the fixed request code 501, so its
     * onActivityResult must match that number; the cover string travels under the key "digest".
     */
    public static void openArticleEdit(Activity activity,
                                       String title, String cover, boolean isSourceMode) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("digest", cover);
        if (isSourceMode) {
            bundle.putInt("sourceMode", 1);
        } else {
            bundle.putInt("sourceMode", 0);
        }
        openNormalPageForResult(activity, 501,
                SimpleBackPage.ARTICLE_EDIT,
                bundle);
    }

    public static void openDraftPreview(Context context,
                                        Draft draft, int groupId) {
        Bundle bundle = new Bundle();
        if (draft != null) {
            // The Draft object is serialized whole into the bundle; a null draft is omitted, so
            // the preview page must cope with the key being absent.
            bundle.putSerializable("draft", draft);
        }
        if (groupId > 0) {
            bundle.putInt("groupId", groupId);
        }
        openNormalPage(context,
                SimpleBackPage.DRAFT_PREVIEW,
                bundle);
    }


    /**
     * Same arguments as openDraftPreview, but this page is hosted in SimpleFragmentActivity
     * instead of NormalActivity.
     */
    public static void openPublishImage(Context context,
                                        Draft draft, int groupId) {
        Bundle bundle = new Bundle();
        if (draft != null) {
            bundle.putSerializable("draft", draft);
        }
        if (groupId > 0) {
            bundle.putInt("groupId", groupId);
        }
        openFragmentPageWithArgs(context,
                SimpleBackPage.PUBLISH_IMAGE,
                bundle);
    }

    /**
     * The result is delivered to the given fragment's own onActivityResult, so the fragment must
     * be attached to an activity when this is called.
     */
    public static void openFirstImageSelect(Fragment fragment, ArrayList<String> imageIds, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("imageIds", imageIds);
        startFragmentPageFromFragment(fragment, requestCode,
                SimpleBackPage.FIRST_IMAGE_SELECT,
                bundle);
    }

    public static void openGroup(Context context, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_CATALOG", id);
        openNormalPage(context, SimpleBackPage.GROUP, bundle);
    }

    public static void openArticleHistory(Context context, int catalog) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_CATALOG", catalog);
        openFragmentPageWithArgs(context, SimpleBackPage.ARTICLE_HISTORY, bundle);
    }

    /**
     * Hosted in SimpleBackActivity, unlike openGroup which uses NormalActivity, even though both
     * pass the id under BUNDLE_KEY_CATALOG.
     */
    public static void openTopic(Context context, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_CATALOG", id);
        startSimpleBackPage(context, SimpleBackPage.TOPIC, bundle);
    }

    /**
     * Opens the same group page as openGroup with one extra "sort" value; openGroup omits the key
     * entirely.
     */
    public static void openGroupSorted(Context context, int id, int sort) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_CATALOG", id);
        bundle.putInt("sort", sort);
        openNormalPage(context, SimpleBackPage.GROUP, bundle);
    }

    public static void openGroupWechat(Context context, int groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("url",
                "http://www.community.example/g/" + groupId + "/wechat/");
        openFragmentPageWithArgs(context,
                SimpleBackPage.GROUP_WECHAT, bundle);
    }

    public static void openGroupTags(Context context, int groupId, int subscribe) {
        Bundle bundle = new Bundle();
        // Only subscribe == 0 selects the tag-query path; any other value, for example 1 or -1,
        // selects the plain tag path.
        if (subscribe == 0) {
            bundle.putString("url",
                    "http://www.community.example/g/" + groupId + "/tag/query/");
        } else {
            bundle.putString("url",
                    "http://www.community.example/g/" + groupId + "/tag/");
        }
        openFragmentPageWithArgs(context,
                SimpleBackPage.GROUP_TAGS, bundle);
    }

    public static void openGroupAccount(Context context, int groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("url",
                "http://www.community.example/g/" + groupId + "/u/");
        openFragmentPageWithArgs(context,
                SimpleBackPage.GROUP_ACCOUNT, bundle);
    }

    public static void openCommonWebview(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The from_common flag is set for the web page host to read; openCommentDetail sets the
        // same flag.
        bundle.putBoolean("from_common", true);
        openFragmentPageWithArgs(context,
                SimpleBackPage.COMMON_WEBVIEW, bundle);
    }

    public static void openRecommendUsers(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_CATALOG", 2);
        openFragmentPageWithArgs(context,
                SimpleBackPage.RECOMMEND_USER,
                bundle);
    }

    public static void openInviteFriends(Context context, int groupId) {
        Bundle bundle = new Bundle();
        // The inviter is always the current user, read from AppContext; note the group id goes
        // under the lower-case key "groupid", unlike the "groupId" used by the draft and publish
        // openers.
        bundle.putInt("uid", AppContext.getInstance().getUserId());
        bundle.putInt("groupid", groupId);
        openNormalPage(context,
                SimpleBackPage.INVITE_FRIENDS,
                bundle);
    }

    public static void openSearch(Context context, int position) {
        Bundle args = new Bundle();
        // position selects the starting tab of the search page and is passed under "tab".
        args.putInt("tab", position);
        Intent intent = new Intent(context, NoneActionBarBackActivity.class);
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        intent.putExtra("BUNDLE_KEY_PAGE",
                SimpleBackPage.SEARCH_ALL.getValue());
        context.startActivity(intent);
    }

    public static void openConversation(Context context, String conversationId
            , User user) {
        Intent intent = buildConversationIntent(context, conversationId,
                user);
        context.startActivity(intent);
    }

    public static void openConversationById(Context context, String conversationId) {
        Intent intent = buildConversationIntent(context, conversationId, null);
        context.startActivity(intent);
    }

    /**
     * Builds without starting, so callers can start the intent themselves. The peer fields are
     * filled only when user is non-null; the user id is turned into a String through "" + id,
     * matching the String uid that openPeerChat passes. Display type 11 marks the chat view in
     * DetailActivity.
     */
    public static Intent buildConversationIntent(Context context, String conversationId
            , User user) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("BUNDLE_KEY_CONVERSATION_ID", conversationId);
        if (user != null) {
            intent.putExtra("BUNDLE_KEY_PEER_UID", "" + user.getId());
            intent.putExtra("BUNDLE_KEY_PEER_USERNAME", user.getUsername());
            intent.putExtra("BUNDLE_KEY_PEER_AVATAR", user.getAvatar());
        }
        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 11);
        return intent;
    }

    /**
     * Opens the same chat display type as buildConversationIntent but with no conversation id,
     * only the peer's uid, name and avatar.
     */
    public static void openPeerChat(Context context, String peerUid
            , String peerName, String peerAvatar) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("BUNDLE_KEY_PEER_UID", peerUid);
        intent.putExtra("BUNDLE_KEY_PEER_USERNAME", peerName);
        intent.putExtra("BUNDLE_KEY_PEER_AVATAR", peerAvatar);
        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 11);
        context.startActivity(intent);
    }

    /**
     * All four web-detail openers use display type 31 and put the article id under "id"; here
     * isFireStaus travels as the "changed" flag.
     */
    public static void openWebviewDetail(Context context, int articleId,
                                         boolean isFireStaus) {
        Intent intent = new Intent(context, WebviewDetailActivity.class);
        intent.putExtra("id", articleId);
        intent.putExtra("changed", isFireStaus);
        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 31);
        context.startActivity(intent);
    }

    public static void openWebviewDetailScroll(Context context, int articleId,
                                               boolean isFireStaus, boolean need2Scroll) {
        Intent intent = new Intent(context, WebviewDetailActivity.class);
        intent.putExtra("id", articleId);
        intent.putExtra("changed", isFireStaus);
        // Adds "scrollToComment" on top of openWebviewDetail's extras; need2Scroll false sends the
        // key anyway, with value false.
        intent.putExtra("scrollToComment", need2Scroll);
        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 31);
        context.startActivity(intent);
    }

    public static void openWebviewDetailShare(Context context, int articleId,
                                              String publisherId) {
        Intent intent = new Intent(context, WebviewDetailActivity.class);
        intent.putExtra("id", articleId);
        // "changed" is forced true here, and publisherId travels under "shareTo".
        intent.putExtra("changed", true);
        intent.putExtra("shareTo", publisherId);
        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 31);
        context.startActivity(intent);
    }

    public static void openWebviewComment(Context context, int articleId) {
        Intent intent = new Intent(context, WebviewDetailActivity.class);
        intent.putExtra("id", articleId);
        // "comment" is the int 1 and no "changed" extra is written, so the detail screen reads
        // that key's default.
        intent.putExtra("comment", 1);
        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 31);
        context.startActivity(intent);
    }

    /**
     * Display type 21 selects the text-node editor in DetailActivity; putExtra with a
     * DraftTextNode requires it to be Serializable or Parcelable, and position is handed through
     * with it. The result returns under requestCode.
     */
    public static void openTextNodeEditor(Activity activity,
                                          int position, DraftTextNode textNode, int requestCode) {
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 21);
        intent.putExtra("position", position);
        intent.putExtra("textNode", textNode);
        activity.startActivityForResult(intent, requestCode);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public static void configureWebView(WebView wv, Boolean installroid_client) {
        WebSettings ws = wv.getSettings();
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setSaveFormData(false);
        ws.setAppCacheEnabled(true);
        ws.setJavaScriptEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setBlockNetworkImage(false);
        ws.setLoadWithOverviewMode(false);
        ws.setDefaultTextEncodingName("utf-8");
        // Despite its name, oldCookie holds the WebView's default user-agent;
        // ApiClientHelper.getUserAgent builds the app's agent string from it.
        String oldCookie = ws.getUserAgentString();
        if (installroid_client)
            ws.setUserAgentString(ApiClientHelper.getUserAgent(oldCookie));
        // LOAD_NO_CACHE makes each load go to the network instead of the HTTP cache; the app cache
        // setting above is separate from this mode.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setAllowFileAccess(true);
        ws.setBuiltInZoomControls(true);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public static void configureWebViewDefault(WebView wv) {
        WebSettings ws = wv.getSettings();
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setSaveFormData(false);
        ws.setAppCacheEnabled(true);
        ws.setLoadWithOverviewMode(false);
        ws.setUserAgentString(ApiClientHelper.getUserAgent(AppContext.getInstance()));
        ws.setJavaScriptEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setAllowFileAccess(true);
    }

    /**
     * Meant to be appended to page HTML; the getAllImgSrc function it calls must already be
     * defined by the page's scripts when this tag runs, and its result lands in the global
     * allImgUrls.
     */
    public static final String imageScript = "<script type=\"text/javascript\"> var allImgUrls = getAllImgSrc(document.body.innerHTML);</script>";
    /**
     * String.format fills both %s slots with the same site root, producing two stylesheet link
     * tags separated by a newline.
     */
    public static final String styleHtml = String.format(
            "<link rel=\"stylesheet\" type=\"text/css\" href=\"%s/static/js/library/bootstrap/css/bootstrap.min.css\"/>\n  " +
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"%s/static/css/page.css\"/>",
            "http://www.community.example", "http://www.community.example");
    /**
     * Holds the same String reference as styleHtml.
     */
    public static final String styleHtmlAlias = styleHtml;

    /**
     * Returns true only when it opened an in-app page; false tells the caller to handle the link
     * itself. url must be non-null because startsWith is called on it directly; non-http links and
     * links URLsUtils.parseURL cannot read return false.
     */
    public static boolean handleHuochaiUrl(Context context, String url) {
        boolean opened = false;
        // startsWith("http") matches both http and https links.
        if (url.startsWith("http")) {
            URLsUtils huochaiUrl = URLsUtils.parseURL(url);
            if (huochaiUrl != null) {
                // Each known object type maps to one page; for example a parsed link with type 3
                // and id 7 opens group 7 through openGroup.
                switch (huochaiUrl.getObjType()) {
                    case 1:
                        opened = true;
                        openWebviewDetail(context,
                                huochaiUrl.getObjId(), true);
                        break;
                    case 2:
                        opened = true;
                        // The parsed key is passed on as the user name that openUserProfile
                        // checks.
                        openUserProfile(context, huochaiUrl.getObjId(), huochaiUrl.getObjKey());
                        break;
                    case 3:
                        opened = true;
                        openGroup(context,
                                huochaiUrl.getObjId());
                        break;
                    case 4:
                        opened = true;
                        openFriendsApply(context);
                        break;
                    case 5:
                        opened = true;
                        openPhoneBind(context);
                        break;
                    case 6:
                        opened = true;
                        openGroupCreate(context);
                        break;
                    default:
                        // Example: an unknown-type link whose path contains "/u/top/" is not
                        // opened here, returns false, and openFormattedUrl then sends it to
                        // openInBrowser; any other unknown link is logged and shown in the common
                        // web view.
                        if (!url.contains("/u/top/")
                                && !url.contains("/invite/") &&
                                !url.contains("/wechat/")) {
                            TLog.logInfoWithTag("url", url);
                            opened = true;
                            openCommonWebview(context, url);
                        }
                }
            }
        }
        return opened;
    }

    /**
     * Normalizes the link with URLsUtils.formatURL, tries in-app routing first and falls back to
     * openInBrowser; a null url returns without doing anything.
     */
    public static void openFormattedUrl(Context context, String url) {
        if (url == null) {
            return;
        }
        final String formatUrl = URLsUtils.formatURL(url);
        if (!handleHuochaiUrl(context, formatUrl)) {
            openInBrowser(context, formatUrl);
        }
    }

    /**
     * 打开浏览器
     */
    public static void openInBrowser(Context context, String url) {
        // Opens the in-app BROWSER page in NormalActivity with the link under "browser_url", not
        // an external app; a blank url is ignored.
        if (StringUtils.isBlank(url)) {
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString("browser_url", url);
            openNormalPage(context,
                    SimpleBackPage.BROWSER,
                    bundle);
        } catch (Exception e) {
            TLog.logInfo(e.toString());
            e.printStackTrace();
            AppContext.showToast("无法浏览此网页");
        }
    }

    public static void openInExternalBrowser(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            // ACTION_VIEW lets the system pick an app; if none can handle the link, startActivity
            // throws ActivityNotFoundException, which the catch turns into a toast.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AppContext.showToast("无法浏览此网页");
        }
    }

    /**
     * 打开新页面
     *
     * @param simpleBackPage Fragment页操作类型
     * @param bundle         Activity bundle参数
     */
    public static void startSimpleBackPageFromFragment(Fragment fragment,
                                                       int requestCode,
                                                       SimpleBackPage simpleBackPage,
                                                       Bundle bundle) {
        // The result goes to the fragment's onActivityResult; fragment.getActivity() is null when
        // the fragment is detached, so call this only while attached.
        Intent intent = new Intent(fragment.getActivity(), SimpleBackActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", simpleBackPage.getValue());
        intent.putExtra("BUNDLE_KEY_ARGS", bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开新页面
     *
     * @param simpleBackPage Fragment页操作类型
     * @param bundle         Activity bundle参数
     */
    public static void startSimpleBackPageForResult(Activity activity,
                                                    int requestCode,
                                                    SimpleBackPage simpleBackPage, Bundle bundle) {
        Intent intent = new Intent(activity, SimpleBackActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", simpleBackPage.getValue());
        intent.putExtra("BUNDLE_KEY_ARGS", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startSimpleBackPageWithResult(Activity activity,
                                                     int requestCode, SimpleBackPage simpleBackPage) {
        Intent intent = new Intent(activity, SimpleBackActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", simpleBackPage.getValue());
        // Unlike startSimpleBackPageForResult, no BUNDLE_KEY_ARGS extra is written, so the page
        // finds no argument bundle.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开一个简单的新页面
     *
     * @param context        上下文
     * @param simpleBackPage fragment页标识
     * @param args           参数
     */
    public static void startSimpleBackPage(Context context,
                                           SimpleBackPage simpleBackPage, Bundle args) {
        // The order of the two putExtra calls does not matter; the page reads both keys by name.
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        intent.putExtra("BUNDLE_KEY_PAGE", simpleBackPage.getValue());
        context.startActivity(intent);
    }

    public static void openFragmentPage(Context context,
                                        SimpleBackPage simpleBackPage) {
        // Writes only the page id, so pages opened this way must work without an argument bundle.
        Intent intent = new Intent(context, SimpleFragmentActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", simpleBackPage.getValue());
        context.startActivity(intent);
    }

    /**
     * 打开一个简单的新页面
     *
     * @param context        上下文
     * @param simpleBackPage fragment页标识
     * @param args           参数
     */
    public static void openFragmentPageWithArgs(Context context,
                                                SimpleBackPage simpleBackPage, Bundle args) {
        // The most used opener in this class: the page is hosted in SimpleFragmentActivity and
        // args may be an empty Bundle, as the rank and group-create openers pass.
        Intent intent = new Intent(context, SimpleFragmentActivity.class);
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        intent.putExtra("BUNDLE_KEY_PAGE", simpleBackPage.getValue());
        context.startActivity(intent);
    }

    /**
     * 从Activity打开一个新的Fragment页面
     *
     * @param simpleBackPage Fragment页操作类型
     * @param bundle         Activity bundle参数
     */
    public static void startFragmentPageForResult(Activity context,
                                                  int requestCode, SimpleBackPage simpleBackPage,
                                                  Bundle bundle) {
        // Result arrives in the given activity's onActivityResult under requestCode;
        // openSelectTutor uses this with code 701.
        Intent intent = new Intent(context, SimpleFragmentActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", simpleBackPage.getValue());
        intent.putExtra("BUNDLE_KEY_ARGS", bundle);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 从Fragment打开一个新的Fragment页面
     *
     * @param simpleBackPage Fragment页操作类型
     * @param bundle         Activity bundle参数
     */
    public static void startFragmentPageFromFragment(Fragment fragment,
                                                     int requestCode, SimpleBackPage simpleBackPage,
                                                     Bundle bundle) {
        // Same as startSimpleBackPageFromFragment but hosted in SimpleFragmentActivity; the
        // fragment must be attached for getActivity() to return its host.
        Intent intent = new Intent(fragment.getActivity(), SimpleFragmentActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", simpleBackPage.getValue());
        intent.putExtra("BUNDLE_KEY_ARGS", bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开一个简单的新页面
     *
     * @param context        上下文
     * @param simpleBackPage fragment页标识
     * @param args           参数
     */
    public static void openNormalPage(Context context,
                                      SimpleBackPage simpleBackPage, Bundle args) {
        // NormalActivity hosts the group, draft, browser and invite pages opened by the methods
        // above.
        Intent intent = new Intent(context, NormalActivity.class);
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        intent.putExtra("BUNDLE_KEY_PAGE", simpleBackPage.getValue());
        context.startActivity(intent);
    }

    public static void openNormalPageForResult(Activity context,
                                               int requestCode, SimpleBackPage simpleBackPage,
                                               Bundle args) {
        // Used by openArticleEdit with 501 and by openSingleEdit with its actionCode as the
        // request code.
        Intent intent = new Intent(context, NormalActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", simpleBackPage.getValue());
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        context.startActivityForResult(intent, requestCode);
    }

    public static void openCommentDetail(Context context, int commentId) {
        Bundle bundle = new Bundle();
        // The comment id is placed into the page path; from_common is set as in openCommonWebview.
        bundle.putString("url",
                "http://www.community.example/c/d/" + commentId + "/");
        bundle.putBoolean("from_common", true);
        openFragmentPageWithArgs(context,
                SimpleBackPage.COMMENT_DETAIL, bundle);
    }

    public static void openUserComments(Context context, int uid) {
        Bundle bundle = new Bundle();
        bundle.putString("url",
                "http://www.community.example/u/" + uid + "/c/");
        openFragmentPageWithArgs(context, SimpleBackPage.COMMENT, bundle);
    }

    public static void openUserShare(Context context, int uid) {
        Bundle bundle = new Bundle();
        bundle.putString("url",
                "http://www.community.example/u/" + uid + "/share/");
        openFragmentPageWithArgs(context, SimpleBackPage.SHARE, bundle);
    }

    public static void openForwardArticle(Context context,
                                          int objId, int groupId) {
        Bundle bundle = new Bundle();
        // The object id travels as "postId", the key the draft editor also uses for a post.
        bundle.putInt("groupId", groupId);
        bundle.putInt("postId", objId);
        openNormalPage(context,
                SimpleBackPage.FORWARD_ARTICLE,
                bundle);
    }

    public static void openFavorites(Context context, int uid) {
        Bundle bundle = new Bundle();
        bundle.putString("url",
                "http://www.community.example/u/favorite/");
        openFragmentPageWithArgs(context, SimpleBackPage.FAVORITE, bundle);
    }

    public static void openUserGroups(Context context, int uid) {
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        // The listed user's id goes under "uid" and the catalog is fixed at 4.
        bundle.putInt("BUNDLE_KEY_CATALOG", 4);
        openNormalPage(context, SimpleBackPage.USER_GROUP, bundle);
    }

    public static void openRecommendGroups(Context context,
                                           int catalog, boolean isShowSearch) {
        Bundle bundle = new Bundle();
        // The catalog argument travels under the key "uid", while BUNDLE_KEY_CATALOG is fixed at
        // 2; the receiving page reads them by exactly these keys.
        bundle.putInt("uid", catalog);
        bundle.putBoolean("isShowSearch", isShowSearch);
        bundle.putInt("BUNDLE_KEY_CATALOG", 2);
        openNormalPage(context,
                SimpleBackPage.RECOMMEND_GROUP, bundle);
    }

    public static void openArticleRank(Context context) {
        Bundle bundle = new Bundle();
        // Each rank opener fixes its own catalog number; the share and karma rank pages below get
        // an empty bundle.
        bundle.putInt("BUNDLE_KEY_CATALOG", 4);
        openFragmentPageWithArgs(context, SimpleBackPage.ARTICLE_RANK, bundle);
    }

    public static void openArticlePossibleRank(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_CATALOG", 3);
        openFragmentPageWithArgs(context, SimpleBackPage.ARTICLE_POSSIBLE_RANK, bundle);
    }

    public static void openShareRank(Context context) {
        Bundle bundle = new Bundle();
        openFragmentPageWithArgs(context, SimpleBackPage.SHARE_RANK, bundle);
    }

    public static void openKarmaRank(Context context) {
        Bundle bundle = new Bundle();
        openFragmentPageWithArgs(context, SimpleBackPage.KARMA_RANK, bundle);
    }

    public static void openCommentRank(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_CATALOG", 4);
        openFragmentPageWithArgs(context, SimpleBackPage.COMMENT_RANK, bundle);
    }

    public static void openUserUpvotes(Context context, int catalog, int direction) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_CATALOG",
                catalog);
        // direction is passed unchanged next to the catalog; openArticleVoters uses the same key.
        bundle.putInt("direction", direction);
        openFragmentPageWithArgs(context, SimpleBackPage.USER_UPVOTE, bundle);
    }

    public static void openKarmaTop(Context context) {
        Bundle bundle = new Bundle();
        // openKarmaTop, openFireTop and openExchangeTop all open the same RANK page and differ
        // only in the path they load.
        bundle.putString("url",
                "http://www.community.example/u/top/karma/");
        openFragmentPageWithArgs(context,
                SimpleBackPage.RANK, bundle);
    }

    public static void openFireTop(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("url",
                "http://www.community.example/u/top/fire/");
        openFragmentPageWithArgs(context,
                SimpleBackPage.RANK, bundle);
    }

    public static void openScore(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("url",
                "http://www.community.example/u/score/");
        openFragmentPageWithArgs(context,
                SimpleBackPage.SCORE, bundle);
    }

    public static void openAgreement(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("url",
                "file:///android_asset/" + "license.html");
        openFragmentPageWithArgs(context,
                SimpleBackPage.AGREEMENT, bundle);
    }

    public static void openExchangeTop(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("url",
                "http://www.community.example/u/top/exchange_value/");
        openFragmentPageWithArgs(context,
                SimpleBackPage.RANK, bundle);
    }

    public static void openAboutScore(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("url",
                "http://www.community.example/about/userscore/");
        openFragmentPageWithArgs(context,
                SimpleBackPage.ABOUT_SCORE, bundle);
    }

    public static void openFeedback(Context context) {
        openFragmentPage(context, SimpleBackPage.FEEDBACK);
    }

    public static void openAbout(Context context) {
        openFragmentPage(context, SimpleBackPage.ABOUT);
    }

    /**
     * 生成“标签：内容”文本，标签为绿色，内容按HTML解析
     */
    public static SpannableStringBuilder buildLabeledHtml(String label, String html) {
        Spanned rawHtml = Html.fromHtml(html.trim());
        SpannableStringBuilder ss = new SpannableStringBuilder(label + "：");
        ss.append(rawHtml);
        ss.setSpan(
                new android.text.style.ForegroundColorSpan(Color
                        .parseColor("#008000")), 0, label.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 显示未知错误
     */
    public static void showUnexpectedError(final Context context) {
        DialogHelp.getMessageDialog(context,
                "程序发生异常",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * The dispatched intent is always non-null; the Notice is attached under "notice_bean" only
     * when present, and putSerializable requires Notice to be Serializable.
     */
    public static void broadcastNotice(String action, Notice notice) {
        Intent intent = new Intent();
        if (notice != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("notice_bean", notice);
            intent.putExtras(bundle);
        }
        InnerBroadcast.getInstance().dispatch(action, intent);
    }

    public static void openUserProfile(Context context, int uid, String name) {
        // When uid is 0 and the name matches a fixed string ignoring case, a short toast is shown
        // and no page opens. Because && short-circuits, name is read only when uid is 0, so it
        // must be non-null in that case.
        if (uid == 0 && name.equalsIgnoreCase("火柴人")) {
            AppContext.showToastShort("提醒你，该用户为机器人");
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("uid", uid);
            Intent intent = new Intent(context, NoneActionBarBackActivity.class);
            intent.putExtra("BUNDLE_KEY_ARGS", bundle);
            intent.putExtra("BUNDLE_KEY_PAGE",
                    SimpleBackPage.USER.getValue());
            context.startActivity(intent);
        }
    }

    public static void openUserMore(Context context, int uid, int upvote,
                                    int downvote, int friendsNum) {
        // The three counts are passed along with the uid under their own keys for the more-info
        // page.
        Bundle args = new Bundle();
        args.putInt("uid", uid);
        args.putInt("upvote_num", upvote);
        args.putInt("downvote_num", downvote);
        args.putInt("friends_num", friendsNum);
        openFragmentPageWithArgs(context, SimpleBackPage.USER_MORE, args);
    }

    public static void openGroupManage(Context context, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("gid", id);
        openFragmentPageWithArgs(context, SimpleBackPage.GROUP_MANAGE, bundle);
    }

    /**
     * actionCode serves twice: as the request code for the result and as a bundle value, so the
     * edit page and the caller both know which field is being edited.
     */
    public static void openSingleEdit(Activity activity,
                                      int actionCode, String editStr) {
        Bundle bundle = new Bundle();
        bundle.putString("editStr", editStr);
        bundle.putInt("actionCode", actionCode);
        openNormalPageForResult(activity, actionCode,
                SimpleBackPage.SINGLE_EDIT, bundle);
    }

    public static void openGroupManageFromFragment(Fragment fragment,
                                                   int id, int requestCode) {
        // Checks connectivity first; offline, the user gets a toast and no page opens.
        if (!TDevice.hasInternet()) {
            AppContext.showToast("网络异常,请稍后重试!");
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("gid", id);
            startFragmentPageFromFragment(fragment, requestCode,
                    SimpleBackPage.GROUP_MANAGE, bundle);
        }
    }

    public static void openSettings(Context context) {
        openFragmentPage(context, SimpleBackPage.SETTING);
    }

    public static void openFriends(Context context, int uid) {
        Bundle args = new Bundle();
        args.putInt("uid", uid);
        // Catalog 1 is fixed for the friends list; the owner's id goes under "uid".
        args.putInt("BUNDLE_KEY_CATALOG", 1);
        openFragmentPageWithArgs(context,
                SimpleBackPage.FRIENDS, args);
    }

    public static void openFriendsApply(Context context) {
        openFragmentPage(context,
                SimpleBackPage.FRIENDS_APPLY);
    }

    public static void openSettingNotification(Context context) {
        openFragmentPage(context,
                SimpleBackPage.SETTING_NOTIFICATION);
    }

    public static void openSettingShare(Context context) {
        openFragmentPage(context, SimpleBackPage.SETTING_SHARE);
    }

    public static void openPhoneLogin(Context context) {
        openFragmentPage(context, SimpleBackPage.PHONE_LOGIN);
    }

    public static void openPhoneRegister(Context context) {
        openFragmentPage(context, SimpleBackPage.PHONE_REGISTER);
    }

    public static void openPhoneBind(Context context) {
        Bundle args = new Bundle();
        // Phone binding reuses a phone-number flow, distinguished by for_bind true; the
        // forget-password openers set for_forget_password in the same way.
        args.putBoolean("for_bind", true);
        openFragmentPageWithArgs(context,
                SimpleBackPage.PHONE_BIND, args);
    }

    public static void openSetTutor(Context context, int groupId) {
        Bundle args = new Bundle();
        args.putInt("groupId", groupId);
        openFragmentPageWithArgs(context,
                SimpleBackPage.SET_TUTOR, args);
    }

    public static void openSelectTutor(Activity activity, int groupId) {
        Bundle args = new Bundle();
        args.putInt("groupId", groupId);
        // The chosen tutor comes back to this activity under request code 701.
        startFragmentPageForResult(activity, 701,
                SimpleBackPage.SELECT_TUTOR, args);
    }

    public static void openForgetPassword(Context context) {
        Bundle args = new Bundle();
        args.putBoolean("for_forget_password", true);
        openFragmentPageWithArgs(context,
                SimpleBackPage.FORGET_PASSWORD, args);
    }

    /**
     * Step-two openers carry the phone number entered in step one under "phone", plus the same
     * flow flag as their first step.
     */
    public static void openPhoneRegisterStep2(String phone, Context context) {
        Bundle args = new Bundle();
        args.putString("phone", phone);
        openFragmentPageWithArgs(context,
                SimpleBackPage.PHONE_REGISTER_STEP2, args);
    }

    public static void openPhoneBindStep2(String phone, Context context) {
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putBoolean("for_bind", true);
        openFragmentPageWithArgs(context,
                SimpleBackPage.PHONE_BIND_STEP2, args);
    }

    public static void openForgetPasswordStep2(String phone, Context context) {
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putBoolean("for_forget_password", true);
        openFragmentPageWithArgs(context,
                SimpleBackPage.FORGET_PASSWORD_STEP2, args);
    }

    public static void openResetPassword(Context context) {
        openFragmentPage(context,
                SimpleBackPage.RESET_PASSWORD);
    }

    public static void openBindAccount(Context context) {
        openFragmentPage(context,
                SimpleBackPage.BIND_ACCOUNT);
    }

    public static void runInBackground(final Activity activity) {
        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
            }
        };
        new Thread() {

            @Override
            public void run() {
                runnable.run();
            }
        }.start();
    }

    public static void createCallbacks(Context context, String first, String second) {
        new Runnable() {

            @Override
            public void run() {
            }
        };
        new Runnable() {

            @Override
            public void run() {
            }
        };
    }

    public static void openImageSlider(Context context, ArrayList<String> urls,
                                       int position) {
        // Opens ImageSlider directly; position is the index in urls to show first.
        Intent intent = new Intent(context, ImageSlider.class);
        intent.putStringArrayListExtra("imageUrls", urls);
        intent.putExtra("current", position);
        context.startActivity(intent);
    }

    public static void openVoteNotice(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("url",
                "http://www.community.example/notices/msg/vote/");
        // Vote, group, comment, other and general notices differ only in the list path; the group
        // notices reuse the VOTENOTICE page and the general notices reuse OTHERNOTICE.
        openFragmentPageWithArgs(context, SimpleBackPage.VOTENOTICE, bundle);
    }

    public static void openGroupNotice(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("url",
                "http://www.community.example/notices/msg/group/");
        openFragmentPageWithArgs(context, SimpleBackPage.VOTENOTICE, bundle);
    }

    public static void openCommentNotice(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("url",
                "http://www.community.example/notices/msg/comment/");
        openFragmentPageWithArgs(context, SimpleBackPage.COMMENTNOTICE, bundle);
    }

    public static void openOtherNotice(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("url",
                "http://www.community.example/notices/msg/other/");
        openFragmentPageWithArgs(context, SimpleBackPage.OTHERNOTICE, bundle);
    }

    public static void openNotice(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("url",
                "http://www.community.example/notices/msg/notice/");
        openFragmentPageWithArgs(context, SimpleBackPage.OTHERNOTICE, bundle);
    }

    /**
     * Note the argument order, with groupId before context, unlike most openers here.
     */
    public static void openInvitePGroup(int groupId, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("url",
                "http://www.community.example/g/" + groupId + "/invites/");
        openFragmentPageWithArgs(context, SimpleBackPage.INVITE_FRIENDS_TO_PGROUP, bundle);
    }

    public static void openGroupCreate(Context context) {
        Bundle bundle = new Bundle();
        openFragmentPageWithArgs(context, SimpleBackPage.GROUPCREATE, bundle);
    }

    public static void openArticleVoters(int articleId, int direction, Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("article", articleId);
        bundle.putInt("direction", direction);
        bundle.putInt("BUNDLE_KEY_CATALOG", 4);
        // Only direction 1 opens the upvoter list; any other value, for example -1 or 0, opens the
        // downvoter list.
        if (direction == 1) {
            openFragmentPageWithArgs(context, SimpleBackPage.ARTICLE_UPVOTER, bundle);
        } else {
            openFragmentPageWithArgs(context, SimpleBackPage.ARTICLE_DOWNVOTER, bundle);
        }
    }

    public static void broadcastPostComment(String action, int postId,
                                            ListBaseAdapter<?> adapter) {
        Intent intent = new Intent();
        intent.putExtra("postId", postId);
        if (adapter != null) {
            // senderHashCode identifies the adapter that caused the change; receivers can compare
            // it with their own adapter's hashCode. With a null adapter the key is absent.
            intent.putExtra("senderHashCode", adapter.hashCode());
        }
        InnerBroadcast.getInstance().dispatch(action, intent);
    }

    public static void broadcastPost(String action, int postId) {
        // Sends the same event as broadcastPostComment with no sender, so no senderHashCode extra
        // is written.
        broadcastPostComment(action, postId, null);
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when hidden and hides it when shown; HIDE_NOT_ALWAYS
        // means it is not hidden if it was forced open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Receives the outcome of a request reduced to a single true or false.
     */
    public interface BoolCallback {
        void onResult(boolean result);
    }

    public static AsyncHttpResponseHandler newBoolResponseHandler(final Context context,
                                                                  final UIHelper.BoolCallback callback) {
        // Any 2xx reply becomes true and any failure becomes false; neither the status code nor
        // the body is examined, and callback must be non-null.
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callback.onResult(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                callback.onResult(false);
            }
        };
    }

    /**
     * Set only after a complete successful copy; while it is true syncCookies returns at once, and
     * resetCookieFlag clears it so the next call copies again.
     */
    public static boolean cookieSynced = false;
    public static void syncCookies() {
        if (cookieSynced) {
            return;
        }
        try {
            final CookieManager cookieManager = CookieManager.getInstance();
            // Clearing first leaves the WebView holding only the stored app cookies, not leftovers
            // from an earlier session.
            cookieManager.removeAllCookie();
            String cookies = AppContext.getInstance().getProperty("cookie");
            // The stored value is split on ";" and each piece is set for the site root. Example:
            // "a=1; b=2;" gives "a=1" and " b=2" with its leading space; Java's split drops the
            // trailing empty piece, and an empty piece such as the first one from ";a=1" is
            // skipped by the check below.
            String[] cookieArray = cookies.split(";");
            for (String cookieString : cookieArray) {
                if (StringUtils.isEmpty(cookieString)) {
                    continue;
                }
                cookieManager.setCookie("http://www.community.example/", cookieString);
            }
            // Reached only if no exception was thrown, so any failure above leaves the flag false
            // and the next call retries the whole copy.
            cookieSynced = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resetCookieFlag() {
        cookieSynced = false;
    }

    public static DraweeController loadImage(String url) {
        // Same as loadImageWithListener with no listener.
        return loadImageWithListener(url, null);
    }

    public static DraweeController loadImageWithListener(String url, ControllerListener listener) {
        // Uri.parse does not validate the string, so a bad url only fails when Fresco fetches it;
        // the returned controller is meant to be set on a Drawee view.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        return Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setControllerListener(listener).setAutoPlayAnimations(true).build();
    }

    public static DraweeController loadQiniuImage(String qiniuKey, String style) {
        // The image URL is built from the storage key and style by URLsUtils.getQiniuUrl, then
        // loaded like any other URL.
        return loadImage(URLsUtils.getQiniuUrl(qiniuKey, style));
    }
    public static AsyncHttpResponseHandler newBoolResponseHandlerForContext(final Context context,
                                                                            final UIHelper.BoolCallback callback) {
        // Behaves exactly like newBoolResponseHandler: success maps to true, failure to false, and
        // the context is not read.
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callback.onResult(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                callback.onResult(false);
            }
        };
    }

    public static void openMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void openSelectInterest(Context context) {
        Intent intent = new Intent(context, SelectInterestActivity.class);
        context.startActivity(intent);
    }

    public static void openRecommendGroup(Context context, String tags) {
        Intent intent = new Intent(context, RecommendGroupActivity.class);
        // The interest tags are passed as a single string under "interestStr".
        intent.putExtra("interestStr", tags);
        context.startActivity(intent);
    }
}
