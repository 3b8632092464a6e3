/*
 * Shows one article's detail page in two display modes. Read mode renders HTML built by buildHtml
 * in the inherited mWebView, and web mode loads the article's source URL into mWebViewUrl. The
 * base class fetches and caches the detail through parseDetailStream and onDataLoaded. bindDetail
 * then keeps the article, chooses the mode, fills the header, vote counts and voter previews, and
 * builds the popup menu; onPostLoad starts the comment paging that the scroll listener continues.
 * Comments go out through ServerTaskUtils and return via onResult into addNewComment, and votes
 * update counts and buttons locally before the request finishes. Shared state lives in fields such
 * as article, commentPage, loadState, pageLoaded, webUrlLoaded and readHtmlLoaded, which several
 * callbacks read and write.
 */
package com.pririlor.huochai.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.github.clans.fab.FloatingActionButton;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.LinearCommentAdapter;
import com.pririlor.huochai.adapter.LinearUserAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.CommonDetailFragment;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.ArticleDetail;
import com.pririlor.huochai.bean.Comment;
import com.pririlor.huochai.bean.CommentList;
import com.pririlor.huochai.bean.Creator;
import com.pririlor.huochai.bean.Favorite;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.bean.MenuItem;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.bean.WeiboImage;
import com.pririlor.huochai.emoji.InputHelper;
import com.pririlor.huochai.service.CommentTask;
import com.pririlor.huochai.service.MyResultReceiver;
import com.pririlor.huochai.service.ServerTaskUtils;
import com.pririlor.huochai.ui.EditActivity;
import com.pririlor.huochai.ui.WebviewDetailActivity;
import com.pririlor.huochai.ui.empty.EmptyLayout;
import com.pririlor.huochai.util.DialogHelp;
import com.pririlor.huochai.util.InnerBroadcast;
import com.pririlor.huochai.util.StringConverter;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.util.URLsUtils;
import com.pririlor.huochai.widget.LinearLayoutForListView;
import com.pririlor.huochai.widget.MenuPopupWindow;
import com.pririlor.huochai.widget.MyURLSpan;
import com.pririlor.huochai.widget.ObservableScrollView;
import com.pririlor.huochai.widget.TipPopupWindow;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * 详情页双模式展示的Fragment
 */
public class WebviewDetailFragment extends CommonDetailFragment implements MyResultReceiver.Receiver {
    private static final String TAG = "WebviewDetailFragment";
    /**
     * Key string passed to the showcase builder in showFirstMask; showShowcaseForMore passes a
     * different string.
     */
    private static final String FIRST_MASK_KEY = "WebviewDetailFirstMask";
    /**
     * Count passed to article.getRecentVoter when filling the upvoter and downvoter previews, both
     * in bindDetail and after each vote.
     */
    private static final int VOTER_PREVIEW_COUNT = 6;
    /**
     * Request code for EditActivity, started from the edit menu item; onActivityResult matches it
     * before reading the title, digest and only_source extras.
     */
    public final static int REQUEST_EDIT_ARTICLE = 501;
    @InjectView(R.id.upvoter_frame)
    RelativeLayout RlUpVoter;
    private Animation upMoveAnim;
    private Animation downMoveAnim;
    /**
     * Shown while the source page loads in web mode. Its button switches to read mode, and its
     * dismiss listener also switches to read mode if the page has not finished loading.
     * onPageLoaded and showReadMode dismiss it.
     */
    Dialog readModeDialog;
    /**
     * Created once from menuItems. Later changes to that list only appear after refreshMenu is
     * called, which is why every code path that edits a menu item ends with refreshMenu.
     */
    MenuPopupWindow menuPopup;
    private View rootView;
    /**
     * Copied from the detail in bindDetail; the share-map menu item does nothing unless it is
     * greater than zero.
     */
    int shareMapId;

    private ImageView moreButton; // 更多按钮
    /**
     * Cast of the hosting activity, set in onViewCreated. Provides replyFragment for comment input
     * and the option bar shown and hidden around full-screen video.
     */
    WebviewDetailActivity activity;
    /**
     * 各种适配器
     */
    private LinearUserAdapter upvoterAdapter; //顶
    private LinearUserAdapter downvoterAdapter; //踩
    private LinearCommentAdapter commentAdapter; //评论


    /**
     * Its label flips between the top and cancel-top strings in topArticle and updateMenuItems; it
     * is added to menuItems only for admin operators.
     */
    MenuItem topMenuItem; // 置顶
    private MenuItem deleteMenuItem;
    @InjectView(R.id.av_article_creator)
    FrescoImageView av_web_article_creator;

    /**
     * Receives comment publishing results; onResult is its callback. It is bound to a Handler
     * created in onViewCreated, so results are handled on that thread.
     */
    public MyResultReceiver resultReceiver;
    MenuItem collectMenuItem;
    private MenuItem editMenuItem;
    private MenuItem shareMenuItem;
    private MenuItem shareMapMenuItem;
    MenuItem essenceMenuItem; // 加精
    /**
     * Article ids of the list this page was opened from, with the index of the next article to
     * open; both are read from the intent in onViewCreated and used only by goToNextArticle.
     */
    private int[] articleIds;
    private int articlePosition;

    int titleBarHeight;
    /**
     * Pixel height added to the viewport height when the scroll listener tests whether the bottom
     * of the content has been reached.
     */
    int bottomBarHeight;
    /**
     * Hit rectangle of the load-more row, re-read on every scroll event.
     */
    Rect loadMoreHitRect;
    @InjectView(R.id.downvote_button)
    FloatingActionButton btnDownvote;
    @InjectView(R.id.upvote_button)
    FloatingActionButton btnUpvote;
    /**
     * Full-screen video from the page is placed here by onShowCustomView and removed by
     * onHideCustomView.
     */
    @InjectView(R.id.fl_video)
    FrameLayout fl_video;
    @InjectView(R.id.iv_web_header_zhankai)
    ImageView iv_web_header_zhankai;
    @InjectView(R.id.ll_detail_comment)
    LinearLayout ll_detail_comment;
    @InjectView(R.id.ll_detail_loadmore)
    LinearLayout ll_detail_loadmore;
    @InjectView(R.id.ll_group_name)
    LinearLayout ll_group_name;
    @InjectView(R.id.llflv_comments)
    LinearLayoutForListView llflv_comments;
    @InjectView(R.id.llflv_downvoter)
    LinearLayoutForListView llflv_downvoter;
    @InjectView(R.id.llflv_upvoter)
    LinearLayoutForListView llflv_upvoter;
    /**
     * Second WebView, used only for the article's source URL in web mode. The inherited mWebView
     * shows the locally built read-mode HTML; the two are toggled by visibility rather than
     * replaced.
     */
    @InjectView(R.id.webview_url)
    WebView mWebViewUrl;
    @InjectView(R.id.operator_down_tv)
    TextView operator_down_tv;
    @InjectView(R.id.operator_up_tv)
    TextView operator_up_tv;
    @InjectView(R.id.read_model_line)
    View read_model_line;
    @InjectView(R.id.downvoter_frame)
    RelativeLayout rlDownVoter;
    @InjectView(R.id.rl_web_detail_header)
    RelativeLayout rlWebDetailHeader;
    @InjectView(R.id.rl_container)
    RelativeLayout rl_container;
    @InjectView(R.id.rl_detail_actionbar)
    RelativeLayout rl_detail_actionbar;
    @InjectView(R.id.rl_detail_comment_title)
    RelativeLayout rl_detail_comment_title;
    @InjectView(R.id.rl_detail_loadmore)
    RelativeLayout rl_detail_loadmore;
    @InjectView(R.id.rl_read_model)
    RelativeLayout rl_read_model;
    @InjectView(R.id.rl_web_detail_tuijian)
    RelativeLayout rl_web_detail_tuijian;
    @InjectView(R.id.rl_web_model)
    RelativeLayout rl_web_model;
    /**
     * Scroll view holding both WebViews and the comment section; its scroll listener drives both
     * the action bar slide and comment paging.
     */
    @InjectView(R.id.sv_web_detail_content)
    ObservableScrollView sv_web_detail_content;
    @InjectView(R.id.tv_downvote)
    TextView tvDownvote;
    @InjectView(R.id.downvoter_title)
    TextView tvDownvoterTitle;
    @InjectView(R.id.tv_upvote)
    TextView tvUpvote;
    @InjectView(R.id.upvoter_title)
    TextView tvUpvoterTitle;
    @InjectView(R.id.tv_creator_name)
    TextView tv_creator_name;
    @InjectView(R.id.tv_group_name)
    TextView tv_group_name;
    @InjectView(R.id.tv_model_title)
    TextView tv_model_title;
    /**
     * Doubles as the empty-comments label and, when comments are expected but a page comes back
     * empty, as a retry button.
     */
    @InjectView(R.id.tv_none_comment)
    TextView tv_none_comment;
    @InjectView(R.id.tv_read_model)
    TextView tv_read_model;
    @InjectView(R.id.tv_web_detail_tuijianyu)
    TextView tv_web_detail_tuijianyu;
    @InjectView(R.id.tv_web_model)
    TextView tv_web_model;
    @InjectView(R.id.web_model_line)
    View web_model_line;
    /**
     * 正常字色和高亮色
     */
    private int highlightColor = 0;
    private int normalTextColor = 0;

    /**
     * Share target from the intent. bindDetail runs handleShare once when it is non-empty and then
     * clears it, so a later rebind of the detail does not open the share again.
     */
    String shareTo = null;
    /**
     * 文章中的图片地址
     */
    private ArrayList<String> imageUrls = null;
    /**
     * Set from the first bound detail and kept afterwards, because bindDetail assigns it only
     * while it is null. Menu actions, votes and edits all change this instance locally.
     */
    Article article = null;
    /**
     * 配置切换模式（针对于是否支持切换模式）
     */
    boolean allowReadModeSwitch = true;
    boolean allowWebModeSwitch = true;
    /**
     * 评论和评论加载操作
     */
    ListEntity<Comment> comments = null;
    /**
     * 1-based page number sent by loadCommentsPage. The scroll listener increments it before each
     * request, and the retry click on tv_none_comment resets it to 1.
     */
    int commentPage = 1;
    /**
     * Taken from the scrollToComment intent extra and consumed by the first onPageLoaded, which
     * scrolls to the comments one second later.
     */
    private boolean scrollToCommentPending = false; // 是否需要滚动到评论区
    /**
     * Starts with the share and share-map items. updateMenuItems appends the others only after a
     * contains check, so repeated binds add no duplicates. Items appear in the order they were
     * added.
     */
    private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();

    boolean commentsLoaded = false;

    /**
     * Equals the action bar's measured height while the bar is being slid up by the scroll
     * listener, and 0 when the bar is back in place.
     */
    int actionbarOffset = 0;
    int commentOffset = 0;
    int screenWidth = 0;
    /**
     * Reused buffer for getLocationInWindow, so the scroll listener does not allocate on every
     * event.
     */
    int[] locationOnScreen = new int[2];
    /**
     * Set only when mWebViewUrl finishes loading. While false, showWebMode shows readModeDialog,
     * and dismissing that dialog falls back to read mode.
     */
    private boolean pageLoaded = false; // 网页是否加载完毕
    /**
     * Set after the first loadUrl, so switching back to web mode does not reload the source page.
     */
    private boolean webUrlLoaded = false; // 是否已经执行过loadUrl
    /**
     * Kept so onDestroyView can dismiss the first-upvoter tip if it is still on screen.
     */
    private PopupWindow upvoterTipWindow;

    /**
     * 显示网页加载对话框
     */
    private Handler modeHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (readModeDialog != null && !readModeDialog.isShowing()) {
                        readModeDialog.show();
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Set after the read-mode HTML is first loaded into mWebView, so later switches to read mode
     * do not rebuild and reload it. bindDetail reloads mWebView directly when a new detail
     * arrives.
     */
    private boolean readHtmlLoaded = false; // 阅读模式html是否已经载入

    /**
     * 异步获取评论内容
     */
    private AsyncHttpResponseHandler commentsHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
            try {
                // parseComments returns an empty CommentList instead of throwing on bad JSON, so
                // an unparsable page is handled like an empty one.
                comments = parseComments(new ByteArrayInputStream(responseBytes));
                showComments(comments.getList(), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
            showComments(new ArrayList<Comment>(), false);
        }

        @Override
        public void onStart() {
            if (tv_none_comment.getVisibility() == View.GONE) ll_detail_loadmore.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            loadState = 0;
            ll_detail_loadmore.setVisibility(View.GONE);
        }

    };
    /**
     * 滚动到评论区与显示评论区
     */
    private Handler modeSwitchHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (sv_web_detail_content != null && ll_detail_comment != null) {
                        sv_web_detail_content.scrollTo(0, ll_detail_comment.getTop());
                    }
                    break;
                case 1:
                    if (ll_detail_comment != null) {
                        ll_detail_comment.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Shared by top, untop and delete requests. A successful response shows either a success toast
     * or the server's error message and refreshes the article list. The local article state is
     * changed by the caller when the request is sent, not here.
     */
    protected AsyncHttpResponseHandler articleHandler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Result result = new Gson().fromJson(responseString, Result.class);
            AppContext.showToast(result.OK() ? "操作成功！" : result.getError_msg());
            AppContext.getInstance().refreshArticleList();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
            AppContext.showToast(R.string.tip_network_error);
        }

    };
    /**
     * Registered in onViewCreated and unregistered in onDestroyView. A login success reloads the
     * current comment page. Any other action, here only inner.post_comment, raises the count when
     * the broadcast's postId matches this article. addNewComment sends that same broadcast, so the
     * user's own new comments are counted through this path.
     */
    InnerBroadcast.Receiver broadcastReceiver = new InnerBroadcast.Receiver() {
        @Override
        public String[] getActions() {
            return new String[]{"EVENT_LOGIN_SUCC", "inner.post_comment"};
        }
        @Override
        public void onReceive(String cmd, Intent params) {
            if ("EVENT_LOGIN_SUCC".equals(cmd)) {
                loadCommentsPage();
            } else if (params.getIntExtra("postId", 0) == detailId) { // a new comment; deletes count in onCommentDeleted
                article.setComments_num(++commentCount);
                updateCommentCount(commentCount);
            }
        }
    };

    @Override
    protected Serializable parseDetailStream(InputStream is) {
        return parseDetail(is);
    }

    @Override
    protected void onDataLoaded(Serializable t) {
        bindDetail((ArticleDetail) t);
    }

    @Override
    protected String buildHtmlFor(Serializable t) {
        return buildHtml((ArticleDetail) t);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_webview;
    }

    @Override
    public void onViewCreated(final View rootView) {
        super.onViewCreated(rootView);
        activity = (WebviewDetailActivity) getActivity();
        screenWidth = (int) TDevice.getScreenWidth();
        // When true, the first loaded page scrolls to the comment section.
        scrollToCommentPending = getActivity().getIntent().getBooleanExtra("scrollToComment", false);
        upvoterAdapter = new LinearUserAdapter(getActivity(), new ArrayList<>());
        downvoterAdapter = new LinearUserAdapter(getActivity(), new ArrayList<>());
        // A zero color and zero alpha make the source WebView transparent, so the fragment's
        // background shows through until the page paints.
        mWebViewUrl.setBackgroundColor(0);
        mWebViewUrl.getBackground().setAlpha(0);
        UIHelper.configureWebView(mWebViewUrl, false);
        configureWebViewDefault(mWebViewUrl);
        btnUpvote.setShowShadow(true);
        btnDownvote.setShowShadow(true);
        btnUpvote.setOnClickListener(this);
        btnDownvote.setOnClickListener(this);
        upMoveAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_move_up);
        downMoveAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_move_down);
        commentAdapter = new LinearCommentAdapter(getActivity(), new ArrayList<Comment>());
        llflv_comments.setAdapter(commentAdapter);
        // Registers the bridge that detail.js in the read-mode HTML calls. WebView applies new
        // JavaScript interfaces on the next page load, so this must run before mWebView loads that
        // HTML.
        addJsInterface();
        shareTo = getActivity().getIntent().getStringExtra("shareTo");
        // Results from the comment publishing service are delivered through this Handler and end
        // in onResult.
        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);
        this.rootView = rootView;
        highlightColor = getResources().getColor(R.color.light_red);
        normalTextColor = getResources().getColor(R.color.content_black);
        /**
         * 切换为阅读模式时需要的对话框
         */
        View dialogView;
        // The dialog is created once here and reused. showWebMode rewrites its text and hides its
        // button when the article may not switch modes.
        readModeDialog = DialogHelp.getCustomDialog(getActivity(), R.layout.goto_read_mode, R.style.CustomDialog);
        DialogHelp.setDialogWidth(getActivity(), readModeDialog, R.dimen.dialog_width_margin);
        dialogView = readModeDialog.findViewById(R.id.bt_start_read_model);
        dialogView.setOnClickListener(this);
        readModeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                // If the user closes the loading dialog before the source page finishes, read mode
                // is shown instead of an empty web view.
                if (!pageLoaded) { // 网页加载过程中取消对话框的话，切换为阅读模式
                    showReadMode();
                }
            }
        });
        rlWebDetailHeader.setOnClickListener(this);
        InnerBroadcast.getInstance().register(broadcastReceiver);

        // Each item's listener dismisses the popup first, then checks connectivity (where needed)
        // before running its action.
        if (menuPopup == null) {
            topMenuItem = new MenuItem();
            topMenuItem.setMenuName(getString(R.string.top_menu_str));
            topMenuItem.setListener(new MenuItem.OnMenuClickListener() {

                @Override
                public void onClick() {
                    menuPopup.dismiss();
                    if (TDevice.hasInternet()) {
                        topArticle(topMenuItem);
                    } else {
                        AppContext.showToast(R.string.tip_no_internet);
                    }
                }
            });
            deleteMenuItem = new MenuItem();
            deleteMenuItem.setMenuName(getString(R.string.delete_menu_str));
            deleteMenuItem.setListener(new MenuItem.OnMenuClickListener() {

                @Override
                public void onClick() {
                    menuPopup.dismiss();
                    if (TDevice.hasInternet()) {
                        deleteArticle();
                    } else {
                        AppContext.showToast(R.string.tip_no_internet);
                    }
                }
            });
            collectMenuItem = new MenuItem();

            collectMenuItem.setMenuName(getString(R.string.collect_menu_str));
            collectMenuItem.setListener(new MenuItem.OnMenuClickListener() {

                @Override
                public void onClick() {
                    menuPopup.dismiss();
                    if (TDevice.hasInternet()) {
                        collectArticle(collectMenuItem);
                    } else {
                        AppContext.showToast(R.string.tip_no_internet);
                    }

                }
            });
            essenceMenuItem = new MenuItem();

            essenceMenuItem.setMenuName(getString(R.string.essence_menu_str));
            essenceMenuItem.setListener(new MenuItem.OnMenuClickListener() {

                @Override
                public void onClick() {
                    menuPopup.dismiss();
                    if (TDevice.hasInternet()) {
                        essenceArticle(essenceMenuItem);
                    } else {
                        AppContext.showToast(R.string.tip_no_internet);
                    }
                }
            });
            editMenuItem = new MenuItem();
            editMenuItem.setMenuName(getString(R.string.edit_menu_str));
            editMenuItem.setListener(new MenuItem.OnMenuClickListener() {

                @Override
                public void onClick() {
                    menuPopup.dismiss();
                    // The article's creator, when a draft exists, reopens the draft editor with
                    // the show_in_frame flag. Everyone else who can see this item gets
                    // EditActivity, whose result comes back through onActivityResult with
                    // REQUEST_EDIT_ARTICLE.
                    if (article.getDraft_id() > 0 && article.getArticle_creator_id() == AppContext.getInstance().getUserId()) {
                        UIHelper.openEditDraft(getActivity(), article.getDraft_id(), article.getId(), article.getGroup_id(), ((ArticleDetail) detail).getShow_in_frame());
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra(Article.class.getSimpleName(), article);
                    intent.setClass(getActivity(), EditActivity.class);
                    startActivityForResult(intent, REQUEST_EDIT_ARTICLE);
                }
            });
            //分享（我的分享）
            shareMenuItem = new MenuItem();
            shareMenuItem.setMenuName(getString(R.string.my_share_title));
            shareMenuItem.setListener(new MenuItem.OnMenuClickListener() {
                @Override
                public void onClick() {
                    menuPopup.dismiss();
                    // Not-logged-in users are sent to login instead of the share page.
                    if (AppContext.getInstance().isLoggedIn()) {
                        UIHelper.openToShare(getActivity(), article.getId(), 1, "");
                    } else {
                        UIHelper.showLogin(getActivity());
                    }
                }
            });
            // The two share items are the only ones in the menu from the start; updateMenuItems
            // adds the rest once the detail is known.
            menuItems.add(shareMenuItem);

            shareMapMenuItem = new MenuItem();
            shareMapMenuItem.setMenuName(getString(R.string.my_share_map_title));
            shareMapMenuItem.setListener(new MenuItem.OnMenuClickListener() {
                @Override
                public void onClick() {
                    menuPopup.dismiss();
                    // shareMapId is 0 until bindDetail reads it, so a tap before the detail loads
                    // does nothing.
                    if (shareMapId > 0) {
                        shareToMyMap(shareMapId, article);
                    }
                }
            });
            menuItems.add(shareMapMenuItem);

            menuPopup = new MenuPopupWindow(getActivity(), menuItems);
        }
        ll_group_name.setOnClickListener(this);
        av_web_article_creator.setOnClickListener(this);
        tv_creator_name.setOnClickListener(this);
        rl_web_model.setOnClickListener(this);
        rl_read_model.setOnClickListener(this);
        iv_web_header_zhankai.setOnClickListener(this);
        moreButton = (ImageView) rootView.findViewById(R.id.iv_web_detail_more);
        moreButton.setOnClickListener(this);
        rootView.findViewById(R.id.iv_web_detail_back).setOnClickListener(this);
        llflv_upvoter.setAdapter(upvoterAdapter);
        llflv_downvoter.setAdapter(downvoterAdapter);

        RlUpVoter.setOnClickListener(this);
        rlDownVoter.setOnClickListener(this);
        // Initial hit rectangle of the load-more row; the scroll listener refreshes it on every
        // event.
        loadMoreHitRect = new Rect();
        rl_detail_loadmore.getHitRect(loadMoreHitRect);
        titleBarHeight = getResources().getDimensionPixelSize(R.dimen.common_title_bar_height);
        bottomBarHeight = getResources().getDimensionPixelSize(R.dimen.common_bottom_bar_height);
        // 滚动时移动标题栏，滚到底部时加载下一页评论
        sv_web_detail_content.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx,
                                        int oldy) {
                scrollView.getLocationInWindow(locationOnScreen);
                if (Math.abs(locationOnScreen[1]) <= rl_detail_actionbar.getMeasuredHeight()) {
                    actionbarOffset = rl_detail_actionbar.getMeasuredHeight();
                    ViewHelper.setTranslationY(rl_detail_actionbar, -Math.abs(locationOnScreen[1]));
                } else {
                    actionbarOffset = 0;
                    ViewHelper.setTranslationY(rl_detail_actionbar, 0);
                }
                rl_detail_loadmore.getHitRect(loadMoreHitRect);
                View child = scrollView.getChildAt(0);
                // Requests the next page only when no request is in flight (loadState is not 1),
                // the article is known, the visible bottom plus the bottom bar reaches the content
                // end, and fewer comments are shown than the article's count. For example, y 2000
                // + viewport 1600 + bar 150 = 3750 against a 3700px child, with 20 of 35 comments
                // shown, so page 2 is requested.
                if (child != null && loadState != 1 && article != null
                        && y + scrollView.getMeasuredHeight() + bottomBarHeight >= child.getHeight()
                        && commentAdapter.getData().size() < article.getComments_num()) {
                    commentPage++;
                    loadCommentsPage();
                }
            }
        });
        // Read after the listeners are set up; the inherited loading code and getCacheKey depend
        // on this id.
        detailId = getActivity().getIntent().getIntExtra("id", 0);
        articleIds = (int[]) getActivity().getIntent().getSerializableExtra("article_list");
        articlePosition = getActivity().getIntent().getIntExtra("article_position", 0);
        //显示引导界面
        showFirstMask(500);
    }

    /**
     * Treats articlePosition as the index of the next article in articleIds. It opens that id in a
     * new activity, passing the same list and position + 1, then finishes this one. For example,
     * with ids [11, 12, 13] and position 1 it opens 12 with position 2; position 3 (past the end),
     * position 0 and an id of 0 each show the no-next-article toast instead.
     */
    public void goToNextArticle() {
        if (articleIds != null) {
            MobclickAgent.onEvent(getActivity(), "right_next_article");
            TLog.debug("articlelist" + articleIds.length);
            TLog.debug("position" + articlePosition);
            if (articlePosition > articleIds.length - 1 || articlePosition == 0) {

                AppContext.showToast(R.string.no_next_article_tip);
            } else {
                int articleID = articleIds[articlePosition];
                if (articleID == 0) {
                    AppContext.showToast(R.string.no_next_article_tip);
                } else {
                    Intent intent = new Intent(getContext(), WebviewDetailActivity.class);
                    intent.putExtra("article_list", articleIds);
                    intent.putExtra("article_position", articlePosition + 1);
                    intent.putExtra("id", articleID);
                    intent.putExtra("changed", true);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 31);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * 置顶文章
     *
     * @param item
     */
    private void topArticle(final com.pririlor.huochai.bean.MenuItem item) {
        // An already topped article is untopped without confirmation, while topping asks first. In
        // both branches the local flag and menu label change as soon as the request is sent, and
        // articleHandler only reports the server's answer.
        MobclickAgent.onEvent(getActivity(), "top_article"); // 友盟统计
        if (article.getTopped()) {
            HuochaiApi.untopPost(article.getId(), articleHandler);
            article.setTopped(false);
            item.setMenuName(getString(R.string.top_menu_str));
            menuPopup.refreshMenu();
        } else {
            DialogHelp.getConfirmDialog(
                    getActivity(), "确认将此内容置顶? 如已有置顶将被替换", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HuochaiApi.topPost(article.getId(), articleHandler);
                            article.setTopped(true);
                            item.setMenuName("取消置顶");
                            menuPopup.refreshMenu();
                        }
                    }
            ).show();
        }
    }

    /**
     * 删除文章
     */
    final void deleteArticle() {
        if (article != null) {
            if (article.getCreator_id() != AppContext.getInstance().getUserId()) {
                MobclickAgent.onEvent(getActivity(), "delete_article");
                final Dialog dialog = DialogHelp.getCustomDialog(
                        getActivity(), R.layout.delete_options_dialog, R.style.CustomDialog
                );
                TextView title = (TextView) dialog.findViewById(R.id.dialog_title_tv);
                title.setText(R.string.delete_reason_title);
                TextView tv_delete_option_1 = (TextView) dialog
                        .findViewById(R.id.tv_delete_option_1);
                TextView tv_delete_option_2 = (TextView) dialog
                        .findViewById(R.id.tv_delete_option_2);
                TextView tv_delete_option_3 = (TextView) dialog
                        .findViewById(R.id.tv_delete_option_3);
                TextView tv_delete_option_4 = (TextView) dialog
                        .findViewById(R.id.tv_delete_option_4);
                tv_delete_option_1.setText(R.string.delete_reason_1);
                tv_delete_option_2.setText(R.string.delete_reason_2);
                tv_delete_option_3.setText(R.string.delete_reason_3);
                tv_delete_option_4.setText(R.string.delete_reason_4);
                tv_delete_option_1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteOrReport(1);
                        dialog.dismiss();
                    }
                });
                tv_delete_option_2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteOrReport(3);
                        dialog.dismiss();
                    }
                });
                tv_delete_option_3.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteOrReport(2);
                        dialog.dismiss();
                    }
                });
                tv_delete_option_4.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteOrReport(4);
                        dialog.dismiss();
                    }
                });
                DialogHelp.setDialogWidth(getActivity(),
                        dialog,
                        R.dimen.dialog_width_margin);
                dialog.show();
            } else {
                DialogHelp.getConfirmDialog(
                        getActivity(), "确认删除此文章?", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteOrReport(0);
                            }
                        }).show();
            }
        }
    }

    /**
     * 收藏文章
     */
    private void collectArticle(final com.pririlor.huochai.bean.MenuItem item) {
        if (article != null && article.getFavorite() == null) {
            MobclickAgent.onEvent(getActivity(), "collect_article");
            HuochaiApi.getFavoritePosts(article.getId(), new TextHttpResponseHandler() {

                @Override
                public void onStart() {
                    createProgressDialog(R.string.submitting);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    dismissLoading();
                    Result result = new Gson().fromJson(responseString, Result.class);
                    AppContext.showToast(result.OK() ? getString(R.string.collect_success) : result.getError_msg());
                    if (!result.OK()) return;
                    // 更新菜单
                    article.setFavorite(new Favorite());
                    item.setMenuName(getString(R.string.cancel_collect_menu_str));
                    menuPopup.refreshMenu();
                }

                @Override
                public void onFailure(
                        int statusCode, Header[] headers, String responseString, Throwable error
                ) {
                    dismissLoading();
                    AppContext.showToast(R.string.tip_network_error);
                }

            });
        } else {
            HuochaiApi.unfavoritePost(article.getId(), new TextHttpResponseHandler() {

                @Override
                public void onStart() {
                    createProgressDialog(R.string.submitting);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    dismissLoading();
                    Result result = new Gson().fromJson(responseString, Result.class);
                    AppContext.showToast(result.OK() ? getString(R.string.uncollect_success) : result.getError_msg());
                    if (!result.OK()) return;
                    // 更新菜单
                    article.setFavorite(null);
                    item.setMenuName(getString(R.string.collect_menu_str));
                    menuPopup.refreshMenu();
                }

                @Override
                public void onFailure(
                        int statusCode, Header[] headers, String responseString, Throwable error
                ) {
                    dismissLoading();
                    AppContext.showToast(R.string.tip_network_error);
                }

            });
        }
    }

    /**
     * 文章加精
     */
    public void essenceArticle(final com.pririlor.huochai.bean.MenuItem item) {
        // The handler flips isEssential locally only after the server reports OK, then relabels
        // the item to match the new state.
        TextHttpResponseHandler articleOpHandler = new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                createProgressDialog(R.string.submitting);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                dismissLoading();
                Result result = new Gson().fromJson(responseString, Result.class);
                AppContext.showToast(result.OK() ? getString(R.string.operate_success) : result.getError_msg());
                if (!result.OK()) return;
                article.setEssential(!article.isEssential());
                if (article.isEssential()) {
                    item.setMenuName(getString(R.string.cancel_essence_menu_str));
                } else {
                    item.setMenuName(getString(R.string.essence_menu_str));
                }
                menuPopup.refreshMenu();
            }

            @Override
            public void onFailure(
                    int statusCode, Header[] headers, String responseString, Throwable error
            ) {
                dismissLoading();
                AppContext.showToast(R.string.tip_network_error);
            }

        };
        MobclickAgent.onEvent(getActivity(), "essence_article");
        // The flag sent is the target state: 0 clears essence when it is currently set, and 1 sets
        // it otherwise.
        if (article.isEssential()) { // 取消加精
            HuochaiApi.setPostEssential(article.getId(), 0, articleOpHandler);

        } else { // 设为加精
            HuochaiApi.setPostEssential(article.getId(), 1, articleOpHandler);
        }
    }

    @Override
    public void sendComment(Editable editable) {
        if (!TDevice.hasInternet()) {
            AppContext.showToast(R.string.tip_network_error);

        } else if (!AppContext.getInstance().isLoggedIn()) {
            UIHelper.showLogin((Context) getActivity());

        } else if (StringUtils.isEmpty(activity.replyFragment.getUploadedImageUrl()) && StringUtils.isEmpty(editable.toString())) {
            AppContext.showToast(R.string.tip_comment_content_empty);

        } else if (article != null
                && activity.replyFragment
                .getInputEditText().getTag() != null
                ) { // 判断是否为对帖子的评论还是回复已有评论
            MobclickAgent.onEvent(getActivity(), "reply_comment"); // 友盟统计
            replyComment((Comment) activity.replyFragment.getInputEditText().getTag(), editable.toString(), activity.replyFragment.getUploadedImageUrl());

        } else if (article != null) {
            MobclickAgent.onEvent(getActivity(), "comment_article"); // 友盟统计
            postComment(editable.toString(), activity.replyFragment.getUploadedImageUrl());
        }
    }

    /**
     * @param comment 回复的评论
     * @param content 回复内容
     */
    private void replyComment(Comment comment, String content, String author) {
        createProgressDialog(R.string.comment_publishing);
        if (!AppContext.getInstance().isLoggedIn()) {
            UIHelper.showLogin((Context) getActivity());
        } else {
            CommentTask commentTask = new CommentTask();
            commentTask.setContent(content);
            if (!StringUtils.isEmpty(author)) {
                commentTask.setAuthor(author);
            }
            commentTask.setReplyId(comment.getId());
            commentTask.setUserId(AppContext.getInstance().getUserId());
            ServerTaskUtils.publishComment(getActivity(), commentTask, resultReceiver);
        }
    }

    /**
     * A top-level comment: the task carries the post id, and the author field is set even when it
     * is empty.
     */
    private void postComment(String content, String author) {
        createProgressDialog(R.string.comment_publishing);
        CommentTask commentTask = new CommentTask();
        commentTask.setContent(content);
        commentTask.setAuthor(author);
        commentTask.setPostId(detailId);
        commentTask.setUserId(AppContext.getInstance().getUserId());
        ServerTaskUtils.publishComment(getActivity(), commentTask, resultReceiver);
    }

    /**
     * 显示更多按钮的引导
     */
    private void showShowcaseForMore(int delayTime) {
        // The caller onRetry may run when the fragment is no longer attached, and getResources
        // would fail without an attached activity.
        if (isAdded()) {
            new MaterialShowcaseView.Builder(getActivity())
                    .setTarget(moreButton)
                    .b()
                    .a(true)
                    .c(getResources().getColor(R.color.dark_alpha_black))
                    .f(delayTime)
                    .a("WebviewDetailFragment")
                    .i();
        }
    }

    /**
     * 显示：首次进入详情页的说明
     *
     * @param delayTime
     */
    private void showFirstMask(int delayTime) {
        // The showcase targets a new View that is never attached, rather than a widget on screen,
        // and uses FIRST_MASK_KEY as its key.
        new MaterialShowcaseView.Builder(getActivity())
                .setTarget(new View(getActivity()))
                .a(true)
                .c(getResources().getColor(R.color.dark_alpha_black))
                .f(delayTime)
                .a(FIRST_MASK_KEY)
                .i();
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        dismissLoading();
        if ((resultCode == 0) && resultData != null) {
            int id = resultData.getInt("id");
            if (id != 0) {
                addNewComment((Comment) resultData.getSerializable("comment"));
            }
        }
    }

    /**
     * 发表评论成功之后，将评论内容添加到评论列表
     *
     * @param c
     */
    public void addNewComment(Comment c) {
        dismissLoading();
        List<Comment> cmList = new ArrayList<Comment>();
        //将新的评论加入队列中
        cmList.add(c);
        // 回复：加入所属评论的子评论
        if (c.getReply_to_id() > 0) {
            boolean isAdded = false;
            for (Comment mc : commentAdapter.getData()) {
                if (mc.getId() == c.getReply_to_id()) {
                    if (mc.getChildrens() == null) {
                        List<Comment> childs = new ArrayList<Comment>();
                        childs.add(c);
                        mc.setChildrens(childs);
                    } else {
                        mc.getChildrens().add(c);
                    }
                    isAdded = true;
                    break;
                } else {
                    List<Comment> childrens = mc.getChildrens();
                    if (childrens != null) {
                        for (Comment child : childrens) {
                            if (child.getId() == c.getReply_to_id()) {
                                c.setReply_to_creator(child.getCreator());
                                mc.getChildrens().add(c);
                                isAdded = true;
                                break;
                            }
                        }
                    }
                }
                // Stops the outer loop once the inner loop has placed the reply, so it is not also
                // compared against later top-level comments.
                if (isAdded) {
                    break;
                }
            }
            commentAdapter.notifyDataSetChanged(); // 更新评论列表
        } else {
            // 新评论：插入列表顶部
            showComments(cmList, true);
        }
        activity.getAbsYVelocity();
        // 更新文章列表
        AppContext.getInstance().refreshArticleList();
        // 发送广播
        UIHelper.broadcastPost("inner.post_comment", detailId);
    }

    @Override
    protected void onShowCustomView(View view) {
        hideContainer();
        if (activity != null) {
            activity.hideOptionBar();
        }
        fl_video.setVisibility(View.VISIBLE);
        fl_video.addView(view);

    }

    @Override
    protected void onHideCustomView(View view) {
        showContainer();

        if (getActivity() != null) {
            activity.showOptionBar();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置竖屏方向
        }
        fl_video.setVisibility(View.GONE);
        fl_video.removeAllViews();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void addJsInterface() {
        mWebView.addJavascriptInterface(new JsCaller(), "JsCaller");
    }

    /**
     * 供detail.js调用的接口
     */
    public class JsCaller {

        /**
         * 消息弹出框
         *
         * @param msg
         */
        @JavascriptInterface
        public void showToast(String msg) {
            AppContext.showToast(msg);
        }

        /**
         * 设置文章里的图片地址
         *
         * @param imageStr
         */
        @JavascriptInterface
        public void setImageUrls(String imageStr) {
            // Always replaces the list, so an empty or null string leaves an empty list. The
            // separator is the literal three-bar sequence, escaped for the regex, so
            // "a.jpg|||b.jpg" gives ["a.jpg", "b.jpg"].
            imageUrls = new ArrayList<String>();
            if (!StringUtils.isEmpty(imageStr)) {
                String tmpUrls[] = imageStr.split("\\|\\|\\|");
                for (int i = 0; i < tmpUrls.length; i++) {
                    imageUrls.add(tmpUrls[i]);
                }
            }
        }

        /**
         * 点击图片放大
         *
         * @param position
         */
        @JavascriptInterface
        public void showImage(int position) {
            // Opens the image slider at the tapped index only when that index falls inside the
            // list the page sent earlier.
            if (position < imageUrls.size() && imageUrls.size() != 0) {
                MobclickAgent.onEvent(getActivity(), "view_image_article");
                UIHelper.openImageSlider(getActivity(), imageUrls, position);
            }
        }

        @JavascriptInterface
        public void shareTo(String shareTo) {
            // handleShare comes from the base class; the two calls after it only record the share
            // click.
            handleShare(shareTo);
            MobclickAgent.onEvent(getActivity(), "share_icon_article");
            HuochaiApi.sendStats("click_share_icon", "share", "", shareTo);
        }

    }

    /**
     * 对文章进行举报删除操作
     */
    private void deleteOrReport(int reason) {
        // Sends deletePost with the reason code (0 from the creator's confirmation, 1 to 4 from
        // the reason dialog). It then broadcasts inner.post_delete and finishes the activity
        // without waiting for the response; articleHandler still shows the result toast.
        if (article.getCreator_id() == AppContext.getInstance().getUserId()) {
            HuochaiApi.deletePost(article.getId(), reason, articleHandler);
        } else {
            HuochaiApi.deletePost(article.getId(), reason, articleHandler);
        }
        UIHelper.broadcastPost("inner.post_delete", article.getId());
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        activity.getAbsYVelocity();
        switch (v.getId()) {
            case R.id.rl_web_detail_header:
                MobclickAgent.onEvent(getActivity(), "to_history"); // 友盟统计
                // Article history opens only after the detail is loaded and has at least one
                // history entry, matching the arrow that bindDetail shows.
                if (detail != null && ((ArticleDetail) detail).getHistories().size() > 0) {
                    UIHelper.openArticleHistory(getActivity(), detailId);
                }
                break;
            case R.id.av_article_creator:
            case R.id.tv_creator_name:
                if (article != null && article.getCreator_id() > 0) {
                    MobclickAgent.onEvent(getActivity(), "view_user_in_detail"); // 友盟统计
                    UIHelper.openUserProfile(getActivity(), article.getCreator_id(), article.getCreator().getUsername());
                }
                break;
            case R.id.ll_group_name:
                if (article != null && article.getGroup_id() > 0) {
                    MobclickAgent.onEvent(getActivity(), "view_group_in_detail"); // 友盟统计
                    UIHelper.openGroup(getActivity(), article.getGroup_id());
                }
                break;
            // 顶的人
            case R.id.upvoter_frame:
                MobclickAgent.onEvent(getActivity(), "to_upvoter"); // 友盟统计
                onVoterTitleClick(true);
                break;
            case R.id.downvoter_frame:
                MobclickAgent.onEvent(getActivity(), "to_downvoter"); // 友盟统计
                //踩人
                onVoterTitleClick(false);
                break;
            case R.id.iv_web_detail_back:
                MobclickAgent.onEvent(getActivity(), "detail_back"); // 友盟统计
                activity.getAbsYVelocity();
                activity.finish();

                break;
            case R.id.iv_web_detail_more:
                MobclickAgent.onEvent(getActivity(), "detail_rightup"); // 友盟统计
                View anchor = rootView.findViewById(R.id.iv_web_detail_more);
                int[] loc = new int[2];
                anchor.getLocationOnScreen(loc);
                // Places the menu's right edge at the button's horizontal center and its top at
                // the button's vertical center. For example, an anchor with right 1060 and width
                // 80 and a 400px-wide popup gives x = 1060 - 40 - 400 = 620.
                menuPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, anchor.getRight() - anchor.getWidth() / 2 - menuPopup.getWidth(), loc[1] + anchor.getHeight() / 2);
                break;
            case R.id.rl_web_model:
                MobclickAgent.onEvent(getActivity(), "web_model"); // 友盟统计
                HuochaiApi.sendStats("detail", "web_model", "", "");
                activity.getAbsYVelocity();
                showWebMode();
                break;
            case R.id.rl_read_model:
                MobclickAgent.onEvent(getActivity(), "read_model"); // 友盟统计
                HuochaiApi.sendStats("detail", "read_model", "", "");
                activity.getAbsYVelocity();
                showReadMode();
                break;
            case R.id.upvote_button:
                MobclickAgent.onEvent(getActivity(), "upvote_in_detail"); // 友盟统计
                HuochaiApi.sendStats("detail", "upvote", "", "");
                vote(true);
                break;
            case R.id.downvote_button:
                MobclickAgent.onEvent(getActivity(), "downvote_in_detail"); // 友盟统计
                HuochaiApi.sendStats("detail", "downvote", "", "");
                vote(false);
                break;
            case R.id.bt_start_read_model:
                MobclickAgent.onEvent(getActivity(), "try_read_model"); // 友盟统计
                HuochaiApi.sendStats("detail", "read_model", "middle", "");
                showReadMode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyWebView(mWebViewUrl);
        mWebViewUrl = null;
        dismissPopup(upvoterTipWindow);
        InnerBroadcast.getInstance().unregister(broadcastReceiver);
    }

    @Override
    protected void onPageLoaded(WebView view, String url) {
        if (view == mWebViewUrl) {
            pageLoaded = true;
            readModeDialog.dismiss();
        }
        if (scrollToCommentPending) {
            modeSwitchHandler.sendEmptyMessageDelayed(0, 1000);
            scrollToCommentPending = false;
        }
    }

    /**
     * Hides an already visible comment section and shows it again after one second, so it appears
     * under the new content. The source URL is loaded only once. While it has not finished, the
     * loading dialog is shown; if the article may not switch to read mode, the dialog's button is
     * hidden and its text changed. The tab styling and saved preference change only when both
     * modes are allowed.
     */
    private void showWebMode() {
        if (ll_detail_comment.getVisibility() == View.VISIBLE) {
            ll_detail_comment.setVisibility(View.GONE);
            TLog.debug("webModelComment");
            modeSwitchHandler.sendEmptyMessageDelayed(1, 1000);
        }
        sv_web_detail_content.scrollTo(0, 0);
        if (!webUrlLoaded) {  // 防止频繁loadUrl
            mWebViewUrl.loadUrl(article.getSource_url());
            webUrlLoaded = true;
        }
        if (!pageLoaded) {
            if (!allowWebModeSwitch) {
                ((TextView) readModeDialog.findViewById(R.id.loading_tips)).setText("正在加载，请稍后...");
                readModeDialog.findViewById(R.id.bt_start_read_model).setVisibility(View.GONE);
            }
            modeHandler.sendEmptyMessage(0);
        }
        mWebViewUrl.setVisibility(View.VISIBLE);

        if (allowReadModeSwitch && allowWebModeSwitch) {
            mWebView.setVisibility(View.GONE);
            rl_web_model.setClickable(false);
            tv_web_model.setTextColor(highlightColor);
            web_model_line.setVisibility(View.VISIBLE);
            rl_read_model.setClickable(true);
            tv_read_model.setTextColor(normalTextColor);
            read_model_line.setVisibility(View.GONE);
            AppContext.getInstance().setProperty("prefer_detail_mode", "web");
        }
    }

    /**
     * Mirrors showWebMode for the inherited mWebView. The read-mode HTML is built and loaded once,
     * with a null base URL so the bundled asset links resolve as written. Choosing read mode also
     * closes the loading dialog and saves read as the preferred mode.
     */
    private void showReadMode() {
        if (ll_detail_comment.getVisibility() == View.VISIBLE) {
            ll_detail_comment.setVisibility(View.GONE);
            TLog.debug("readModelComment");
            modeSwitchHandler.sendEmptyMessageDelayed(1, 1000);
        }
        sv_web_detail_content.scrollTo(0, 0);
        if (!readHtmlLoaded) { // 防止频繁loadDataWithBaseURL
            String html = buildHtml((ArticleDetail) detail);
            mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            readHtmlLoaded = true;
        }
        mWebView.setVisibility(View.VISIBLE);
        if (allowReadModeSwitch && allowWebModeSwitch) {
            mWebViewUrl.setVisibility(View.GONE);
            rl_web_model.setClickable(true);
            tv_web_model.setTextColor(normalTextColor);
            web_model_line.setVisibility(View.GONE);
            rl_read_model.setClickable(false);
            tv_read_model.setTextColor(highlightColor);
            read_model_line.setVisibility(View.VISIBLE);
            readModeDialog.dismiss();
            AppContext.getInstance().setProperty("prefer_detail_mode", "read");
        }
    }

    @Override
    protected String getCacheKey() {
        return "article_detail_" + detailId;
    }

    @Override
    protected void loadFromNetwork() {
        HuochaiApi.getPostDetail(detailId, detailHandler);
    }

    // 加载当前页的评论
    final void loadCommentsPage() {
        loadState = 1;
        HuochaiApi.getPostComments(detailId, commentPage, commentsHandler);
    }

    /**
     * With postComment true, a non-empty list is inserted at the top and an empty one shows an
     * error toast. Otherwise the list is a fetched page. An empty page shows the retry or
     * no-network text when the article reports comments, and the plain empty label when it does
     * not. A non-empty page is stripped of comments already shown and appended.
     */
    private void showComments(List<Comment> commentsList, boolean postComment) {
        if (!commentsLoaded) {
            commentsLoaded = true;
        }

        if (ll_detail_comment.getVisibility() == View.GONE) {
            ll_detail_comment.setVisibility(View.VISIBLE);

        }

        if (postComment) {
            if (commentsList == null || commentsList.size() == 0) {
                AppContext.showToast("对不起!数据出错,评论失败!");
            } else {
                if (tv_none_comment.getVisibility() == View.VISIBLE) {
                    tv_none_comment.setVisibility(View.GONE);
                    llflv_comments.setVisibility(View.VISIBLE);
                }
                commentAdapter.insertData(commentsList, 0);

            }
        } else {
            if (commentsList != null) {
                if (commentsList.size() == 0) {
                    if ((article != null) && (article.getComments_num() != 0)) {

                        if (tv_none_comment.getVisibility() == View.GONE) {
                            tv_none_comment.setVisibility(View.VISIBLE);
                            llflv_comments.setVisibility(View.GONE);
                            if (TDevice.hasInternet()) {
                                tv_none_comment.setText("数据加载异常,请点击重新加载!");
                                tv_none_comment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        commentPage = 1;
                                        //加载数据
                                        loadCommentsPage();
                                    }
                                });
                            } else {
                                tv_none_comment.setText("无法加载数据,请检查网络!");
                                tv_none_comment.setOnClickListener(null);
                            }
                        }
                    } else if (tv_none_comment.getVisibility() == View.GONE) {
                        tv_none_comment.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (tv_none_comment.getVisibility() == View.VISIBLE) {
                        tv_none_comment.setVisibility(View.GONE);
                    }
                    // Removing an item shifts the next one into index i, so i-- makes the loop
                    // check that index again. For example, with [3, 7, 7'] where 7 is already
                    // shown, removing index 1 moves 7' to index 1, and it is checked next.
                    for (int i = 0; i < commentsList.size(); i++) {
                        if (containsComment(commentAdapter.getData(), commentsList.get(i))) {
                            commentsList.remove(i);
                            i--;
                        }
                    }
                    commentAdapter.addData(commentsList);

                }
            }
        }
    }

    // 判断是否包含此评论
    protected boolean containsComment(List<Comment> aList, Comment inComment) {
        int aCount = aList.size();
        if (inComment == null) {
            return false;
        } else {
            for (int i = 0; i < aCount; i++) {
                if (inComment.getId() == aList.get(i).getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A custom converter handles every String field. Any read or parse failure is logged and an
     * empty CommentList is returned instead of the exception.
     */
    private ListEntity<Comment> parseComments(InputStream is) throws Exception {
        CommentList cl;
        try {
            String string = StringUtils.streamToString(is);
            GsonBuilder gsonb = new GsonBuilder();
            gsonb.registerTypeAdapter(String.class, new StringConverter());
            cl = gsonb.create().fromJson(string, CommentList.class);
        } catch (Exception e) {
            e.printStackTrace();
            cl = new CommentList();
        }
        return cl;
    }

    /**
     * 解析详情数据
     *
     * @param is
     * @return ArticleDetail
     */
    protected ArticleDetail parseDetail(InputStream is) {
        ArticleDetail newL;
        try {
            String response = StringUtils.streamToString(is);
            TLog.logInfoWithTag("response", response);
            GsonBuilder gsonb = new GsonBuilder();
            gsonb.registerTypeAdapter(String.class, new StringConverter());
            gsonb.serializeNulls();
            newL = gsonb.create().fromJson(response, ArticleDetail.class);
        } catch (Exception e) {
            TLog.debug("解析失败：" + e.toString());
            e.printStackTrace();
            newL = new ArticleDetail();
        }
        return newL;
    }

    /**
     * 更新详情头部
     */
    protected void updateHeader() {
        // Called from network callbacks, such as the edit response, which may arrive after the
        // fragment is detached.
        if (isAdded()) {
            tv_group_name.setText(String.format(getString(R.string.item_group_str), article.getGroup().getTitle()));
            av_web_article_creator.a(article.getCreator().getAvatar());
            tv_creator_name.setText(article.getCreator().getUsername());
            if (!StringUtils.isEmpty(article.getDigest())) {
                rl_web_detail_tuijian.setVisibility(View.VISIBLE);
                // The digest is rendered from HTML, emoji are replaced, and links are made
                // clickable; the recommendation block is shown only when a digest exists.
                Spanned contentSpanned = Html.fromHtml(article.getDigest());
                Spannable ssb_content = InputHelper.displayEmoji
                        (getActivity().getResources(), contentSpanned);
                tv_web_detail_tuijianyu.setText(ssb_content);
                MyURLSpan.parseLinkText(tv_web_detail_tuijianyu, ssb_content);
            }
        }
    }

    /**
     * 数据绑定
     *
     * @param newDetail
     */
    protected void bindDetail(ArticleDetail newDetail) {
        this.detail = newDetail;
        //获取文章类
        if (article == null) {
            article = newDetail.getPost();
        } else if (mWebView != null) {
            String html = buildHtml((ArticleDetail) this.detail);
            if (!((ArticleDetail) this.detail).getShow_in_frame()) {
                mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        }
        shareMapId = ((ArticleDetail) this.detail).getShare_map_id();
        if (this.detail == null || article == null) {
            showLoadError();
            return;
        }
        //显示评论区
        modeSwitchHandler.sendEmptyMessageDelayed(1, 1000);
        //文章是否被删除
        if (((ArticleDetail) this.detail).getPost().isDeleted()) {
            hideContainer();
            emptyLayout.setErrorType(EmptyLayout.CONTENT_DELETED);
            return;
        }
        //更新头部
        updateHeader();
        //设置读取模式
        String mode = "";
        if (article.getContent().contains("<iframe")) {
            mode = "web";
        } else if (!article.is_mobile_applicable()) {
            mode = "read";
        }
        if (article.getOriginal() || StringUtils.isEmpty(article.getSource_url())) {
            allowReadModeSwitch = false;
            mode = "read";
            tv_model_title.setText(R.string.read_page_model_str);
        }

        if (((ArticleDetail) this.detail).getShow_in_frame()) {
            allowWebModeSwitch = false;
            mode = "web";
            tv_model_title.setText(R.string.web_page_model_str);
        }

        // With no forced mode, the saved preference is used, defaulting to web. The first time a
        // saved preference is applied, a toast says so, and a second property records that the
        // toast was shown.
        if (StringUtils.isEmpty(mode)) {
            mode = AppContext.getInstance().getProperty("prefer_detail_mode");
            if (StringUtils.isEmpty(mode)) {
                mode = "web"; // 默认显示网页模式
            } else if (StringUtils.isEmpty(AppContext.getInstance().getProperty("prefer_detail_mode_tiped"))) {
                AppContext.showToast("默认采用你上次主动选择的浏览模式");
                AppContext.getInstance().setProperty("prefer_detail_mode_tiped", "true");
            }
        }

        // Both tabs appear only when either mode may be chosen; otherwise a single title names the
        // fixed mode.
        if (allowReadModeSwitch && allowWebModeSwitch) {
            rl_web_model.setVisibility(View.VISIBLE);
            rl_read_model.setVisibility(View.VISIBLE);
        } else {
            tv_model_title.setVisibility(View.VISIBLE);
        }
        if (mode.equals("web")) {
            showWebMode();
        } else {
            showReadMode();
        }
        updateMenuItems();
        //获取评论的数量
        if (getCommentCount() != commentCount) {
            commentCount = getCommentCount();
            article.setComments_num(commentCount);
        }
        updateCommentCount(commentCount);
        //更新按钮
        if (article.getVote() != null) {
            updateVoteButtons(article.getVote().getDirection());
        }

        // Runs the share that the intent asked for once the detail it needs is available, then
        // clears it.
        if (!StringUtils.isEmpty(shareTo)) {
            handleShare(shareTo);
            shareTo = null;
        }
        String ups = getString(R.string.ups_title);
        this.tvUpvoterTitle.setText(ups + "(" + article.getUps() + ")");
        String downs = getString(R.string.downs_title);
        this.tvDownvoterTitle.setText(downs + "(" + article.getDowns() + ")");
        this.tvUpvote.setText("" + article.getUps());
        this.tvDownvote.setText("" + article.getDowns());
        // A new preview adapter is made only when the list has users, so an article without voters
        // keeps the empty adapter from onViewCreated. Any item tap opens the full voter list.
        if (!article.getUpvote_users().isEmpty()) {
            upvoterAdapter = new LinearUserAdapter(getActivity(), article.getRecentVoter(VOTER_PREVIEW_COUNT, true));
            llflv_upvoter.setAdapter(upvoterAdapter);
            llflv_upvoter.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object item, int position) {
                    onVoterTitleClick(true);
                }
            });
        }
        if (!article.getDownvote_users().isEmpty()) {
            downvoterAdapter = new LinearUserAdapter(getActivity(), article.getRecentVoter(VOTER_PREVIEW_COUNT, false));
            llflv_downvoter.setAdapter(downvoterAdapter);
            llflv_downvoter.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object item, int position) {
                    onVoterTitleClick(false);
                }
            });
        }
        //历史记录入口
        if (((ArticleDetail) this.detail).getHistories().isEmpty()) {
            iv_web_header_zhankai.setVisibility(View.GONE);
        } else {
            iv_web_header_zhankai.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRetry() {
        showShowcaseForMore(500);
    }

    /**
     * Adds items by role. An admin operator gets top and delete, and a creator or admin gets
     * delete. Any logged-in user gets collect, a logged-in admin gets essence, and a logged-in
     * creator gets edit. Labels are set from the article's current state, and contains checks keep
     * the list free of duplicates on repeated binds.
     */
    private void updateMenuItems() {
        if (deleteMenuItem != null && topMenuItem != null && detail != null && article.isAdmin_op_status()) {
            if (article.getTopped()) {
                topMenuItem.setMenuName(getString(R.string.cancel_top_menu_str));
            } else {
                topMenuItem.setMenuName(getString(R.string.top_menu_str));
            }
            if (!menuItems.contains(topMenuItem)) {
                menuItems.add(topMenuItem);
            }
            if (!menuItems.contains(deleteMenuItem)) {
                menuItems.add(deleteMenuItem);
            }
            menuPopup.refreshMenu();
        }
        if (detail != null && deleteMenuItem != null
                && (article.getCreator_id() == AppContext.getInstance().getUserId() || article.isAdmin_op_status())) {
            if (!menuItems.contains(deleteMenuItem)) {
                menuItems.add(deleteMenuItem);
                menuPopup.refreshMenu();
            }
        }
        if (collectMenuItem != null && detail != null && AppContext.getInstance().isLoggedIn()) {
            if (article.getFavorite() != null) {
                collectMenuItem.setMenuName(getString(R.string.cancel_collect_menu_str));
            } else {
                collectMenuItem.setMenuName(getString(R.string.collect_menu_str));
            }
            if (!menuItems.contains(collectMenuItem)) {
                menuItems.add(collectMenuItem);
                menuPopup.refreshMenu();
            }
        }
        // 文章加精
        if (essenceMenuItem != null && detail != null && AppContext.getInstance().isLoggedIn()
                && article.isAdmin_op_status()) {
            if (article.isEssential()) {
                essenceMenuItem.setMenuName(getString(R.string.cancel_essence_menu_str));
            } else {
                essenceMenuItem.setMenuName(getString(R.string.essence_menu_str));
            }
            if (!menuItems.contains(essenceMenuItem)) {
                menuItems.add(essenceMenuItem);
            }
            menuPopup.refreshMenu();
        }
        // 编辑文章参数
        if (editMenuItem != null && detail != null && AppContext.getInstance().isLoggedIn()
                && AppContext.getInstance().getUserId() == article.getCreator_id()) {

            if (!menuItems.contains(editMenuItem)) {
                menuItems.add(editMenuItem);
                menuPopup.refreshMenu();
            }
        }
    }

    /**
     * 生成阅读模式下的文章详情html
     *
     * @param articleDetail
     * @return 文章详情页面的html字符串
     */
    protected String buildHtml(ArticleDetail articleDetail) {
        StringBuffer res = new StringBuffer();
        res.append("<html><head>"
                + "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/bootstrap.min.css\">"
                + "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/app_article.css\">" + "</head>");
        res.append(ThemeSwitchUtils.getArticleHtmlHeader());
        // Title, usernames, author names and image URLs are HTML-encoded; the article content
        // further down is inserted as-is, since it is already HTML.
        if (!article.getFake_title()) {
            res.append("<div class=\"titleWrap\">");
            res.append("<h1 class=\"title\">" + TextUtils.htmlEncode(article.getTitle()) + "</h1></div>");
        }
        res.append("<div class=\"shareSegment\">\n" +
                "    <a href=\"javascript:;\" class=\"weixin\" shareTo=\"wechat\"><i></i></a>\n" +
                "    <a href=\"javascript:;\" class=\"wechat_circle\" shareTo=\"wechat_circle\"><i></i></a>\n" +
                "    <a href=\"javascript:;\" class=\"weibo\" shareTo=\"weibo\"><i></i></a>\n" +
                "    <a href=\"javascript:;\" class=\"qq\" shareTo=\"qq\"><i></i></a>\n" +
                "    <a href=\"javascript:;\" class=\"qqzone\" shareTo=\"qqzone\"><i></i></a>\n" +
                "    <a href=\"javascript:;\" class=\"othergroup\" shareTo=\"othergroup\"><i></i></a>\n" +
                "</div>");
        if (article.getOriginal()) {
            res.append("<p class=\"author\">");
            if (article.getArticle_creator_id() > 0 && article.getCreator() != null) {
                res.append("<span class=\"name\"><em>原创</em><a href=\"http://www.sitehost.example/u/" + article.getArticle_creator_id() + "/\">" +
                        TextUtils.htmlEncode(article.getCreator().getUsername()) + "</a></span>");
            }
            if (!StringUtils.isEmpty(article.getArticle_create_time())) {
                res.append("<em class=\"time\">" + StringUtils.formatTime(article.getArticle_create_time()) + "</em>");
            }
            res.append("</p>");
        } else if (!StringUtils.isEmpty(article.getAuthor_name()) || !StringUtils.isEmpty(article.getPublish_time())) {
            res.append("<p class=\"author\">");
            if (!StringUtils.isEmpty(article.getAuthor_name())) {
                res.append("<span class=\"name\">作者：<strong>" + TextUtils.htmlEncode(article.getAuthor_name()) + "</strong></span>");
            }
            if (!StringUtils.isEmpty(article.getPublish_time())) {
                res.append("<em class=\"time\">" + StringUtils.formatTime(article.getPublish_time()) + "</em>");
            }
            res.append("</p>");
        }
        res.append("<div class=\"con\">");
        // The first image is added at the top only for articles with no source URL and no draft.
        if (StringUtils.isEmpty(article.getSource_url()) && !StringUtils.isEmpty(article.getFirst_image_id()) && article.getDraft_id() <= 0) {
            res.append("<p><img src='" + URLsUtils.getQiniuUrl(article.getFirst_image_id(), true) + "' /></p>");
        }

        // Rewrites media attributes so embedded audio or video neither preloads nor starts playing
        // on its own when the page opens.
        res.append(article.getContent().replace("preload=\"preload\"", "preload=\"none\"").replace("autoplay=\"autoplay\"", ""));
        if (article.getImages() != null && article.getImages().size() > 0) {
            for (int i = 0; i < article.getImages().size(); i++) {
                WeiboImage image = article.getImages().get(i);
                // Prefers the original image URL and falls back to the thumbnail; an image with
                // neither is skipped.
                String imgUrl = image.getOriginal_url();
                if (StringUtils.isEmpty(imgUrl)) {
                    imgUrl = image.getThumbnail_url();
                }

                if (!StringUtils.isEmpty(imgUrl)) {
                    res.append("<p><img class='lazy_load' src='" + TextUtils.htmlEncode(imgUrl) + "' /></p>");
                }

            }
        }

        res.append("</div>");
        res.append("<div class=\"shareSegment\">\n" +
                "    <a href=\"javascript:;\" class=\"weixin\" shareTo=\"wechat\"><i></i></a>\n" +
                "    <a href=\"javascript:;\" class=\"wechat_circle\" shareTo=\"wechat_circle\"><i></i></a>\n" +
                "    <a href=\"javascript:;\" class=\"weibo\" shareTo=\"weibo\"><i></i></a>\n" +
                "    <a href=\"javascript:;\" class=\"qq\" shareTo=\"qq\"><i></i></a>\n" +
                "    <a href=\"javascript:;\" class=\"qqzone\" shareTo=\"qqzone\"><i></i></a>\n" +
                "    <a href=\"javascript:;\" class=\"othergroup\" shareTo=\"othergroup\"><i></i></a>\n" +
                "</div>");
        res.append("<input id=\"huochai_host\" value=\"http://www.sitehost.example\" type=\"hidden\">");
        // In data-saving mode on a non-Wi-Fi connection, an extra hidden input is added and
        // detail.js can read it.
        if (AppContext.isSaveTransMode() && TDevice.getNetworkType() != ConnectivityManager.TYPE_WIFI) {
            res.append("<input id=\"save_flow_img\" value=\"file:///android_asset/img/icon_sllms_xq.png\" data-loading=\"file:///android_asset/img/sll_loding.gif\" type=\"hidden\">");
        }
        res.append("<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.10.2.min.js\"></script>"
                + "<script type=\"text/javascript\" src=\"file:///android_asset/js/detail.js\"></script>");
        res.append("</div></body></html>");
        return res.toString();
    }

    @Override
    protected void onPostLoad() {
        // Comments are requested only once a detail exists. Posting to a new Handler defers the
        // request to a later pass of the main loop, after the current load callback returns.
        if (detail != null) {
            // 延迟获取评论
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    //获取评论内容
                    loadCommentsPage();
                }
            });
        }
    }

    @Override
    protected int getPageType() {
        return 1;
    }

    @Override
    protected String getShareTitle() {
        return article.getTitle();
    }

    @Override
    protected String getShareContent() {
        if (!article.getVerify_content()) {
            return "";
        } else if (!StringUtils.isEmpty(article.getContent())) {
            return StringUtils.cutString(0, 55, stripHtml(article.getContent()));
        } else if (!StringUtils.isEmpty(article.getDigest())) {
            return StringUtils.cutString(0, 55, stripHtml(article.getDigest()));
        } else {
            return "";
        }
    }

    @Override
    protected String getShareUrl() {
        if (AppContext.getInstance().isLoggedIn()) {
            int currentUserId = AppContext.getInstance().getUserId();
            return "http://www.sitehost.example/p/d/" + article.getId() + "/?fc=sitehost&sfc=android&fcid=" + currentUserId + "&share_uid=" + currentUserId;
        } else {
            return "http://www.sitehost.example/p/d/" + article.getId() + "/?fc=sitehost&sfc=android&fcid=0";
        }
    }

    @Override
    protected String getShareImageUrl() {
        if (!TextUtils.isEmpty(article.getFirst_image_id())) {
            return URLsUtils.getQiniuUrl(article.getFirst_image_id().replace("-w640", ""));
        } else if (!StringUtils.isEmpty(article.getGroup().getAvatar_id())) {
            return URLsUtils.getQiniuUrl(article.getGroup().getAvatar_id());
        } else {
            return "";
        }
    }

    @Override
    protected int getArticleId() {
        return article.getId();
    }

    @Override
    protected int getGroupId() {
        return article.getGroup_id();
    }

    @Override
    protected int getCommentCount() {
        return article.getComments_num();
    }

    //当用户选择查看顶或踩的用户列表时
    public void onVoterTitleClick(boolean isUpvote) {
        if (isUpvote) {
            UIHelper.openArticleVoters(detailId, 1, getActivity());
        } else {
            UIHelper.openArticleVoters(detailId, 0, getActivity());
        }
    }

    /**
     * 顶与踩
     */
    public void vote(final Boolean isUpvote) {
        // onClick时详情可能还是空
        if (detail != null) {
            if (!TDevice.hasInternet()) {
                AppContext.showToast(R.string.tip_no_internet);
            } else if (!AppContext.getInstance().isLoggedIn()) {
                UIHelper.showLogin((Context) getActivity());
            } else {

                TextHttpResponseHandler voteHandler = new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        UIHelper.broadcastPost(isUpvote ? "inner.post_upvote" : "inner.post_downvote", detailId);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        AppContext.showToast(R.string.tip_network_error);
                    }
                };

                if (isUpvote) {
                    animateUpvote();
                    // For a post with no ups yet that passes the creator-id check, the current
                    // user becomes the article's creator locally and the header is redrawn. A tip
                    // is also shown once above the upvote button.
                    if (((ArticleDetail) detail).getPost().getUps() == 0 && ((ArticleDetail) detail).getPost().getCreator_id() == 36) {
                        if (!AppContext.getInstance().hasShownTip()) {
                            final TipPopupWindow tipPopupWindow = new TipPopupWindow(getActivity(), getString(R.string.first_upvoter_tip), null, true, false);
                            upvoterTipWindow = tipPopupWindow;
                            // Posted so the tip is positioned after the current pass, once the
                            // upvote button has its on-screen location. A second task marks the
                            // tip as shown and dismisses it after 5000 ms.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    togglePopupAbove(btnUpvote, tipPopupWindow);
                                }
                            });
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppContext.getInstance().markTipShown();
                                    dismissPopup(tipPopupWindow);
                                }
                            }, 5000);
                        }
                        Creator creator = new Creator();
                        creator.setUsername(AppContext.getInstance().loadUser().getUsername());
                        creator.setAvatar(AppContext.getInstance().loadUser().getAvatar());
                        creator.setId(AppContext.getInstance().loadUser().getId());
                        article.setCreator(creator);
                        article.setCreator_id(creator.getId());
                        tv_creator_name.setText(article.getCreator().getUsername());
                        av_web_article_creator.a(article.getCreator().getAvatar());
                    }
                    // A post with more than 20 ups puts the action bar back in place.
                    if (((ArticleDetail) detail).getPost().getUps() > 20) {
                        actionbarOffset = 0;
                        ViewHelper.setTranslationY(rl_detail_actionbar, 0);
                    }
                    HuochaiApi.upvotePost(detailId, voteHandler);
                    article.doVote(true);
                } else {
                    animateDownvote();
                    HuochaiApi.downvotePost(detailId, voteHandler);
                    article.doVote(false);
                }
                String ups = getString(R.string.ups_title);
                this.tvUpvoterTitle.setText(ups + "(" + article.getUps() + ")");
                String downs = getString(R.string.downs_title);
                this.tvDownvoterTitle.setText(downs + "(" + article.getDowns() + ")");
                upvoterAdapter.setData(article.getRecentVoter(VOTER_PREVIEW_COUNT, true));
                downvoterAdapter.setData(article.getRecentVoter(VOTER_PREVIEW_COUNT, false));
                refreshDetail(detail);
            }
        }

    }

    /**
     * 在锚点左侧显示或隐藏弹窗
     */
    private void togglePopupAbove(View anchor, PopupWindow popupWindow) {
        if (anchor == null || popupWindow == null)
            return;
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            final View contentView = popupWindow.getContentView();
            if (contentView != null) {
                contentView.measure(w, h);
                int y = contentView.getMeasuredHeight();
                int x = contentView.getMeasuredWidth();
                popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - x, location[1] + y / 2 - anchor.getHeight() / 2);
            }
        }
    }

    /**
     * Dismisses only when the popup exists and is showing, so it can be called on a tip that was
     * never created.
     */
    private void dismissPopup(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 顶操作的动画效果
     */
    private void animateUpvote() {

        int likes = 0;
        int unlikes = 0;
        if (!StringUtils.isEmpty(tvUpvote.getText().toString().trim())) {
            likes = Integer.parseInt(tvUpvote.getText().toString());
        }
        if (!StringUtils.isEmpty(tvDownvote.getText().toString().trim())) {
            unlikes = Integer.parseInt(tvDownvote.getText().toString());
        }

        if (btnDownvote.isActivated()) {
            unlikes--;
            tvDownvote.setText("" + unlikes);
        }
        likes++;
        tvUpvote.setText("" + likes);
        updateVoteButtons(true);

        operator_up_tv.setVisibility(View.VISIBLE);
        operator_up_tv.startAnimation(upMoveAnim);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                operator_up_tv.setVisibility(View.INVISIBLE);
            }
        }, 1000);
    }

    /**
     * 踩操作的动画效果
     */
    private void animateDownvote() {
        int unlikes = Integer.parseInt(tvDownvote.getText().toString());
        int likes = Integer.parseInt(tvUpvote.getText().toString());
        if (btnUpvote.isActivated()) {
            likes--;
            tvUpvote.setText("" + likes);
        }
        unlikes++;
        tvDownvote.setText("" + unlikes);
        updateVoteButtons(false);

        operator_down_tv.setVisibility(View.VISIBLE);
        operator_down_tv.startAnimation(downMoveAnim);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                operator_down_tv.setVisibility(View.INVISIBLE);
            }
        }, 1000);
    }

    /**
     * 更新顶踩按钮状态
     *
     * @param isUpvote 是否是加分
     */
    public void updateVoteButtons(boolean isUpvote) {
        if (!isUpvote) {
            btnDownvote.setActivated(true);
            btnDownvote.setClickable(false);
            btnDownvote.setEnabled(false);
            btnDownvote.setImageResource(R.drawable.cai_light);
            btnUpvote.setClickable(true);
            btnUpvote.setEnabled(true);
            btnUpvote.setActivated(false);
            btnUpvote.setImageResource(R.drawable.ding_dark);
        } else {
            btnDownvote.setActivated(false);
            btnDownvote.setClickable(true);
            btnDownvote.setEnabled(true);
            btnDownvote.setImageResource(R.drawable.cai_dark);
            btnUpvote.setClickable(false);
            btnUpvote.setEnabled(false);
            btnUpvote.setActivated(true);
            btnUpvote.setImageResource(R.drawable.ding_light);
        }
    }

    @Override
    protected void showContainer() {
        rl_container.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideContainer() {
        rl_container.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Writes the article's count minus one into the detail's post and asks the base class to
     * refresh, for a comment removed from this article.
     */
    public void decrementCommentCount() {
        if (detail != null && ((ArticleDetail) detail).getPost() != null) {
            ((ArticleDetail) detail).getPost().setComments_num(article.getComments_num() - 1);
            refreshDetail(detail);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EDIT_ARTICLE:
                    String title = data.getStringExtra("title");
                    String digest = data.getStringExtra("digest");
                    int is_only_source = data.getIntExtra("only_source", 0);

                    if (StringUtils.isEmpty(title)) {
                        title = article.getTitle();
                    }

                    if (StringUtils.isEmpty(digest)) {
                        digest = article.getDigest();
                    }
                    TLog.debug("only_source" + is_only_source);
                    boolean is_source_changed = false;
                    if ((((ArticleDetail) detail).getShow_in_frame() && is_only_source == 1) || (!((ArticleDetail) detail).getShow_in_frame() && is_only_source == 0)) {
                        is_source_changed = false;
                    } else {
                        is_source_changed = true;
                    }
                    if (title.equals(article.getTitle()) && digest.equals(article.getDigest()) && !is_source_changed) {
                        AppContext.showToast(R.string.no_changed);

                    } else {
                        article.setTitle(title);
                        article.setDigest(digest);

                        createProgressDialog(R.string.submitting);
                        TextHttpResponseHandler optionHandler = new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(
                                    int statusCode, Header[] headers, String responseString,
                                    Throwable error
                            ) {
                                dismissLoading();
                                AppContext.showToast(R.string.tip_network_error);
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                dismissLoading();
                                Result result = new Gson().fromJson(responseString, Result.class);
                                AppContext.showToast(result.OK() ? getString(R.string.edit_article_done) : result.getError_msg());
                                updateHeader();
                            }
                        };
                        HuochaiApi.updatePost(
                                detailId, title, digest, is_only_source, optionHandler
                        );
                    }

                    break;
                default:
                    break;
            }
        }
    }

}
