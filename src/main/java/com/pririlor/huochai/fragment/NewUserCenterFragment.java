/*
 * Shows one user's profile: a scrolling list of that user's timeline items under a header holding
 * the avatar, a blurred background, counters, rankings and friend or chat buttons. onCreateView
 * reads the uid, initViews builds the adapters and the measured header, and loadData fetches the
 * profile, whose success path calls bindUserInfo to fill the header. If the profile's index is
 * public, loadDynamics posts messages to PreviewHandler, which requests timeline pages. Reaching
 * the list's end asks for further pages while nextPageToken is non-null and hasMore holds.
 * Scrolling also fades the top bar in as the header scrolls away.
 */
package com.pririlor.huochai.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.DynamicAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.bean.Item;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.bean.UserInfo;
import com.pririlor.huochai.im.IMManager;
import com.pririlor.huochai.recyclerview.DividerItemDecoration;
import com.pririlor.huochai.recyclerview.EndlessRecyclerOnScrollListener;
import com.pririlor.huochai.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.pririlor.huochai.recyclerview.RecyclerViewStateUtils;
import com.pririlor.huochai.recyclerview.RecyclerViewUtils;
import com.pririlor.huochai.ui.ChangeUserDialog;
import com.pririlor.huochai.util.DialogHelp;
import com.pririlor.huochai.util.FastBlur;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.InflateUserCenterHeader;
import com.pririlor.huochai.widget.LoadingFooter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import lib.lhh.fiv.library.FrescoImageView;

public class NewUserCenterFragment extends BaseFragment {

    @InjectView(R.id.rv_usercenter_dynamic)
    RecyclerView rv_usercenter_dynamic;
    @InjectView(R.id.rl_common_top_bar)
    RelativeLayout rl_common_top_bar;
    @InjectView(R.id.top_bar_left)
    ImageView top_bar_left;
    @InjectView(R.id.top_bar_title)
    TextView top_bar_title;

    private Context context;
    /**
     * Read from the fragment arguments under "uid", defaulting to -1, and passed to every profile,
     * timeline and friend request.
     */
    int uid;
    private int upvoteNum = 0;
    private int downvoteNum = 0;
    private int friendNum = 0;

    /**
     * Passed as the page argument of getUserTimeline; it starts at 0 and nothing in this class
     * changes it.
     */
    int dynamicPage = 0;
    /**
     * Starts as an empty string rather than null, so the first page may load; once it becomes
     * null, both the scroll listener and PreviewHandler stop requesting pages.
     */
    String nextPageToken = "";//下一页ID
    private DynamicAdapter dynamicAdapter = null;
    ArrayList<Item> dynamicItems = null;
    private HeaderAndFooterRecyclerViewAdapter headerFooterAdapter = null;
    /**
     * Timeline loading goes through this handler's messages rather than direct calls; see
     * PreviewHandler for what each message code does.
     */
    private PreviewHandler previewHandler = new PreviewHandler(this);

    private static final int PAGE_SIZE = 20;
    /**
     * Stays -1 until initViews measures the header, and is the divisor that updateTopBarAlpha uses
     * to turn scroll offset into opacity.
     */
    private int headerHeight = -1;
    protected int startPage = 1;
    protected int currentPage = 1;

    private boolean showUserIndex = false;//是否显示“最近的动态”
    /**
     * Cleared in bindUserInfo when the user's index is hidden, which makes the scroll listener
     * show the end footer instead of loading.
     */
    boolean hasMore = true;

    private TextView dynamicCountText;//动态数量
    private TextView publishCountText;//发帖数量
    private TextView commentCountText;//评论数量
    private TextView groupCountText;//群数量

    TextView addFriendButton;//加好友
    private TextView chatButton;//聊天按钮


    /**
     * 解除好友
     */
    TextView unfollowFriendButton;

    /**
     * 通过好友
     */
    TextView agreeFriendButton;

    private LinearLayout publishFrame;//发帖点击框
    private LinearLayout commentFrame;//评论点击框
    private LinearLayout groupFrame;//群点击框
    private LinearLayout moreFrame;//更多点击框
    LinearLayout headerBgFrame;
    private LinearLayout dynamicActionFrame;//动作框
    private LinearLayout noIndexTipFrame;//动态未公开提示框

    //头部显示控件
    private FrescoImageView userAvatarView;//用户头像
    private TextView userNameText;//用户名称
    private TextView userDesText;//用户描述
    private TextView shengwangText;//声望值
    private TextView shengwangRankingText;//声望排名
    private TextView huobiText;//火币值
    private TextView huobiRankingText;//火币排名

    /**
     * Written by the worker thread in bindUserInfo, either from the blurred avatar or from the
     * blurred bundled background, before it signals uiHandler.
     */
    Bitmap blurredBackground;

    public static final int BUFFER_SIZE = 1024;

    /**
     * Drives paging: an end-of-list event loads the next page unless a load is in progress or no
     * pages remain, and every scroll recomputes the top bar's opacity.
     */
    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            //获得LoadingFooter的当前状态，判断当前不是加载状态
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rv_usercenter_dynamic);

            // A Loading footer means a request is already in flight, so a second end-of-list event
            // is ignored rather than sending a duplicate request.
            if (state == LoadingFooter.State.Loading) {
                return;
            }

            // A null token or a hidden index switches the footer to TheEnd; otherwise the footer
            // shows Loading first, so later scroll events hit the guard above.
            if (nextPageToken == null || !hasMore) {
                //下一页token为null,表示读取完毕
                RecyclerViewStateUtils.setLoadingFooter(getActivity(), rv_usercenter_dynamic, PAGE_SIZE, LoadingFooter.State.TheEnd, null);
                return;
            } else {
                RecyclerViewStateUtils.setLoadingFooter(getActivity(), rv_usercenter_dynamic, PAGE_SIZE, LoadingFooter.State.Loading, null);
                //表示还有下一页，读取下一页
                loadDynamics();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs on every scroll so the bar's opacity follows the header's current position.
            updateTopBarAlpha();
        }
    };
    /**
     * Given to the NetWorkError footer, which PreviewHandler shows when loadDynamics finds no
     * connection.
     */
    private View.OnClickListener retryClickListener = new ProfileTimelineRetryClickListener(this);
    View header;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps this fragment instance, and so its loaded fields, across activity recreation.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.fragment_usercenter_new, container, false);
        ButterKnife.inject(this, view);
        // Read after ButterKnife.inject and before initViews, because loadData and the click
        // handlers send this id in their requests.
        uid = getArguments().getInt("uid", -1);
        // The context is the activity that AppManager reports as current, not getActivity(); the
        // adapter, header, dialogs and navigation all use it.
        context = AppManager.getInstance().getCurrentActivity();
        initViews(view);
        loadData();
        return view;
    }

    @Override
    public void initViews(View view) {


        //显示返回按钮，覆盖ToolBar
        top_bar_left.setVisibility(View.VISIBLE);
        top_bar_left.setOnClickListener(this);

        top_bar_title.setVisibility(View.GONE);

        dynamicItems = new ArrayList<Item>();
        dynamicAdapter = new DynamicAdapter(context);

        // On a mobile connection images are deferred only when save-traffic mode is on. With no
        // connection or on Wi-Fi they are not deferred. On mobile with that mode off,
        // setDeferImages is not called, so the adapter keeps its own default.
        if (TDevice.hasInternet() && TDevice.getNetworkType() != ConnectivityManager.TYPE_WIFI) {
            if (AppContext.isSaveTransMode()) {
                dynamicAdapter.setDeferImages(true);
            }
        } else {
            dynamicAdapter.setDeferImages(false);
        }

        dynamicAdapter.setItems(dynamicItems);

        // The item adapter is wrapped so that a header view and a loading footer can sit around
        // the timeline items in the same RecyclerView.
        headerFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(dynamicAdapter);
        rv_usercenter_dynamic.setAdapter(headerFooterAdapter);
        rv_usercenter_dynamic.setLayoutManager(new LinearLayoutManager(context));

        header = new InflateUserCenterHeader(context);
        bindHeaderViews();
        // The header is measured with UNSPECIFIED specs before it is attached, so headerHeight is
        // its natural content height, independent of the RecyclerView's size.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        headerHeight = header.getMeasuredHeight();


        // Attaching the header after it is measured lets the first updateTopBarAlpha call divide
        // by a real height.
        RecyclerViewUtils.setHeaderView(rv_usercenter_dynamic, header);
        updateTopBarAlpha();

        rv_usercenter_dynamic.setOnScrollListener(scrollListener);
    }

    private void bindHeaderViews() {
        headerBgFrame = (LinearLayout) header.findViewById(R.id.ll_usercenter_header_bg);
        dynamicActionFrame = (LinearLayout) header.findViewById(R.id.ll_dynamic_action_frame);
        noIndexTipFrame = (LinearLayout) header.findViewById(R.id.ll_tip_no_index);

        userAvatarView = (FrescoImageView) header.findViewById(R.id.av_usercenter_user);
        userNameText = (TextView) header.findViewById(R.id.tv_usercenter_user_name);
        userDesText = (TextView) header.findViewById(R.id.tv_usercenter_user_des);

        shengwangText = (TextView) header.findViewById(R.id.tv_user_shengwang);
        shengwangRankingText = (TextView) header.findViewById(R.id.tv_user_shengwang_ranking);
        huobiText = (TextView) header.findViewById(R.id.tv_user_huobi);
        huobiRankingText = (TextView) header.findViewById(R.id.tv_user_huobi_ranking);

        dynamicCountText = (TextView) header.findViewById(R.id.tv_dynamic_count);
        publishCountText = (TextView) header.findViewById(R.id.tv_publish_count);
        commentCountText = (TextView) header.findViewById(R.id.tv_comment_count);
        groupCountText = (TextView) header.findViewById(R.id.tv_group_count);

        addFriendButton = (TextView) header.findViewById(R.id.tv_usercenter_add_friend);
        addFriendButton.setOnClickListener(this);

        chatButton = (TextView) header.findViewById(R.id.tv_usercenter_chat);
        /**
         * 解除好友
         */
        unfollowFriendButton = (TextView) header.findViewById(R.id.tv_usercenter_unfollow_friend);
        unfollowFriendButton.setOnClickListener(this);
        /**
         * 通过好友
         */
        agreeFriendButton = (TextView) header.findViewById(R.id.tv_usercenter_agree_friend);
        agreeFriendButton.setOnClickListener(this);

        publishFrame = (LinearLayout) header.findViewById(R.id.ll_publish_frame);
        commentFrame = (LinearLayout) header.findViewById(R.id.ll_comment_frame);
        groupFrame = (LinearLayout) header.findViewById(R.id.ll_group_frame);
        moreFrame = (LinearLayout) header.findViewById(R.id.ll_more_frame);

        publishFrame.setOnClickListener(this);
        commentFrame.setOnClickListener(this);
        groupFrame.setOnClickListener(this);
        moreFrame.setOnClickListener(this);
        userAvatarView.setOnClickListener(this);

        // The chat button gets a click listener only when IMManager reports it is open; otherwise
        // it is hidden. bindUserInfo may hide it later for users who block chat or for one's own
        // profile.
        if (!IMManager.getInstance().isOpened()) {
            chatButton.setVisibility(View.GONE);
        } else {
            chatButton.setOnClickListener(this);
        }
    }

    @Override
    public void loadData() {
        // The loading indicator shown here is dismissed on every outcome: by the finally block on
        // success and by onFailure otherwise. A parse error therefore dismisses it twice.
        showLoading();
        HuochaiApi.getUserProfile(uid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = StringUtils.bytesToString(responseBody);
                    Gson gson = new Gson();
                    // The response body is parsed by Gson straight into UserInfo, and user is
                    // taken from its user_info part before header binding.
                    userInfo = gson.fromJson(responseString, UserInfo.class);
                    user = userInfo.getUser_info();
                    if (userInfo != null) {
                        bindUserInfo();
                    } else {
                        onFailure(statusCode, headers, responseBody, new Throwable());
                    }
                } catch (Exception e) {
                    // Any exception during parsing or binding is passed to onFailure, which only
                    // dismisses the loading indicator, so the header keeps its default content.
                    onFailure(statusCode, headers, responseBody, e);
                    e.printStackTrace();
                } finally {
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissLoading();
            }
        });
    }

    User user;
    UserInfo userInfo;

    final void bindUserInfo() {
        if (userInfo != null) {
            UserInfo.UserRank user_ranks = userInfo.getUser_ranks();
            userAvatarView.a(user.getAvatarUrl());
            // The avatar download and the blur run on a plain worker thread, and the result is
            // handed back through blurredBackground and a message to uiHandler. If the avatar URL
            // is empty, the download fails, or the blur returns null, the code falls through to
            // the bundled background.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!StringUtils.isEmpty(user.getAvatarUrl())) {
                        Bitmap bitmap = downloadBitmap(user.getAvatarUrl());
                        if (bitmap != null) {
                            Bitmap resultBitmap = blurBitmap(bitmap);
                            if (resultBitmap != null) {
                                blurredBackground = resultBitmap;
                                uiHandler.sendEmptyMessage(0);
                                return;
                            }
                        }
                    }
                    // inSampleSize 2 makes the decoder return the drawable at half its width and
                    // height, and blurViewBackground then shrinks it by four more per side before
                    // blurring.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    // getResources needs the fragment to be attached, so the fallback image is
                    // decoded only while isAdded() holds; the message below is still sent either
                    // way.
                    if (isAdded()) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_user, options);
                        blurredBackground = blurViewBackground(bitmap, header);
                        bitmap.recycle();
                    }
                    // This is sent on the fallback path even when nothing new was stored in
                    // blurredBackground, so uiHandler receives message 0 once per call.
                    uiHandler.sendEmptyMessage(0);
                }
            }).start();
            if (!TextUtils.isEmpty(user.getUsername())) {
                userNameText.setText(user.getUsername());
            }
            if (!TextUtils.isEmpty(user.getIntroduction())) {
                userDesText.setText(user.getIntroduction());
            }
            shengwangText.setText(String.format(context.getString(R.string.shengwang_title_str), user.getKarma()));
            shengwangRankingText.setText(user_ranks.getKarma().getDisplay());
            huobiText.setText(String.format(context.getString(R.string.huobi_title_str), user.getFire()));
            huobiRankingText.setText(user_ranks.getFire().getDisplay());

            if (user.isShield_chat()) {
                chatButton.setVisibility(View.GONE);
            }
            // Status -1 or 0 shows either the agree button (when friend_status_r is 0) or the add
            // button. Status 1 shows only the unfollow button. Any other status leaves the three
            // buttons as they are.
            if (user.getFriend_status() == -1 || user.getFriend_status() == 0) {
                if (user.getFriend_status_r() == 0) {//未通过
                    agreeFriendButton.setVisibility(View.VISIBLE);
                    addFriendButton.setVisibility(View.GONE);
                    unfollowFriendButton.setVisibility(View.GONE);
                } else {
                    addFriendButton.setVisibility(View.VISIBLE);
                    unfollowFriendButton.setVisibility(View.GONE);
                    agreeFriendButton.setVisibility(View.GONE);
                }
            } else if (user.getFriend_status() == 1) {
                unfollowFriendButton.setVisibility(View.VISIBLE);
                addFriendButton.setVisibility(View.GONE);
                agreeFriendButton.setVisibility(View.GONE);
            }
            // This check comes after the friend-status block so that, on one's own profile, it
            // overrides whatever that block made visible, and it hides chat as well.
            if (AppContext.getInstance().getUserId() == user.getId()) {
                addFriendButton.setVisibility(View.GONE);
                chatButton.setVisibility(View.GONE);
                agreeFriendButton.setVisibility(View.GONE);
                unfollowFriendButton.setVisibility(View.GONE);
            }

            dynamicCountText.setText(String.valueOf(user.getTimeline_num()));
            publishCountText.setText(String.valueOf(user.getPost_num()));
            commentCountText.setText(String.valueOf(user.getComment_num()));
            groupCountText.setText(String.valueOf(user.getGroup_num()));
            upvoteNum = user.getUpvote_num();
            downvoteNum = user.getDownvote_num();
            friendNum = user.getFriend_num();

            // A public index loads the first timeline page and adds a divider between items. A
            // hidden index keeps the action frame's space (INVISIBLE, not GONE), shows the tip,
            // and clears hasMore so later scrolls show the end footer.
            showUserIndex = user.isShow_user_index();
            if (showUserIndex) {
                loadDynamics();
                DividerItemDecoration decoration = new DividerItemDecoration(
                        context,
                        1);
                rv_usercenter_dynamic.addItemDecoration(decoration);
            } else {
                dynamicActionFrame.setVisibility(View.INVISIBLE);
                noIndexTipFrame.setVisibility(View.VISIBLE);
                hasMore = false;//动态未公开，不显示更多
            }
        }
    }

    /**
     * Static, and holding the fragment only through a WeakReference, so a queued message keeps no
     * strong reference to it. Message codes: -1 requests a timeline page, -2 refreshes the
     * adapter, and -3 shows the network-error footer.
     */
    static class PreviewHandler extends Handler {
        private WeakReference<NewUserCenterFragment> fragmentRef;

        PreviewHandler(NewUserCenterFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            NewUserCenterFragment fragment = fragmentRef.get();
            // Messages that arrive after the fragment is collected or detached are dropped, since
            // every branch touches its views or activity.
            if (fragment == null || !fragment.isAdded()) return;
            switch (msg.what) {
                // Sent by loadDynamics when there is no connection; the footer's retry listener
                // lets the user try again.
                case -3:
                    RecyclerViewStateUtils.setLoadingFooter(fragment.getActivity(), fragment.rv_usercenter_dynamic, PAGE_SIZE, LoadingFooter.State.NetWorkError, fragment.retryClickListener);
                    break;
                case -2:
                    fragment.notifyFooterChanged();
                    break;
                // A null token means every page was loaded, so nothing is requested. Otherwise the
                // request starts asynchronously with the current dynamicPage and PAGE_SIZE, and
                // the list and footer are reset right away, before any response arrives.
                case -1:
                    if (fragment.nextPageToken == null) return;//当token为null时，表示已经加载全部
                    HuochaiApi.getUserTimeline(fragment.uid, fragment.dynamicPage, PAGE_SIZE, new ProfileTimelineResponseHandler(this, fragment));

                    fragment.refreshDynamicList();
                    RecyclerViewStateUtils.setFooterViewState(fragment.rv_usercenter_dynamic, LoadingFooter.State.Normal);
                    break;
            }
        }
    }

    final void notifyFooterChanged() {
        // Notifies the wrapping adapter, not the inner one, so the header, footer and items all
        // rebind.
        headerFooterAdapter.notifyDataSetChanged();
    }

    private void refreshDynamicList() {
        dynamicAdapter.setItems(dynamicItems);
    }


    final void updateTopBarAlpha() {
        // The header's top goes negative as it scrolls up, so the ratio rises from 0 to 1. For
        // example, with headerHeight 400 and top -100, the ratio is 0.25 and the alpha is
        // (int)(0.25*255) = 63. A top of -600 gives 1.5, which is clamped to 1 and so 255.
        float alpha = clamp(-header.getTop() / (float) headerHeight, 0, 1);
        Drawable background = null;
        if (AppContext.isNightMode()) {
            background = getResources().getDrawable(R.drawable.bg_dark_actionbar);
        } else {
            background = getResources().getDrawable(R.drawable.bg_actionbar_title);
        }
        // A fresh drawable is fetched on every call, for night or day mode, and its alpha is set
        // from 0 (fully transparent) to 255 (opaque) before it becomes the bar's background.
        background.setAlpha((int) (alpha * 255));
        rl_common_top_bar.setBackgroundDrawable(background);
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(Math.min(value, max), min);
    }

    final void loadDynamics() {
        // Loading always goes through previewHandler, so the request, or the offline error footer,
        // runs as a queued message on that handler's thread.
        if (TDevice.hasInternet()) {
            previewHandler.sendEmptyMessage(-1);
        } else {
            previewHandler.sendEmptyMessage(-3);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left:
                MobclickAgent.c(context, "back_usercenter");
                getActivity().finish();
                break;
            case R.id.av_usercenter_user:
                MobclickAgent.c(context, "useravatar_usercenter");
                if (user != null && !StringUtils.isEmpty(user.getBigAvatar())) {
                    ArrayList<String> imageUrls = new ArrayList<>();
                    imageUrls.add(user.getBigAvatar());
                    UIHelper.openImageSlider(context, imageUrls, 0);
                }
                break;

            case R.id.tv_usercenter_agree_friend:
                //通过好友申请
                MobclickAgent.c(context, "agree_usercenter");
                HuochaiApi.permitUser(uid, new ProfileAcceptFriendResponseHandler(this));
                break;
            case R.id.tv_usercenter_add_friend:
                //申请好友
                if (user != null) {
                    // Status -1 opens a dialog asking for the reason for the request, whose
                    // confirm listener sends it with the add-friend response handler. Status 0
                    // only sends message 1 to uiHandler. Other statuses, or a profile not yet
                    // loaded, do nothing.
                    if (user.getFriend_status() == -1) {
                        MobclickAgent.c(context, "addfriend_usercenter");
                        final ChangeUserDialog dialog = new ChangeUserDialog(context, "");
                        dialog.setTitle("申请好友理由");
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setNegativeButton("取消", null);
                        final ProfileAddFriendResponseHandler addFriendHandler = new ProfileAddFriendResponseHandler(this, dialog);
                        dialog.setPositiveButton("确定", new ProfileAddFriendConfirmListener(this, dialog, addFriendHandler));
                        dialog.show();
                    } else if (user.getFriend_status() == 0) {
                        uiHandler.sendEmptyMessage(1);
                    }
                }
                break;
            case R.id.tv_usercenter_unfollow_friend:
                //解除好友
                MobclickAgent.c(context, "unfollowfriend_usercenter");
                DialogHelp.getConfirmDialog(context, "确定解除好友关系吗？", new ProfileUnfriendConfirmListener(this)).show();
                break;

            case R.id.tv_usercenter_chat:
                //聊天
                MobclickAgent.c(context, "chat_usercenter");
                if (IMManager.getInstance().isOpened()) {
                    if (user == null) break;
                    // The peer conversation id is the user's numeric id written as a string, for
                    // example "42".
                    String conversationId = "" + user.getId();
                    String title = user.getUsername();
                    String portrait = user.getAvatarUrl();
                    UIHelper.openPeerChat(context, conversationId, title, portrait);
                } else {
                    AppContext.showToast(context.getString(R.string.chat_need_login));
                }
                break;
            case R.id.ll_publish_frame:
                //发帖记录
                MobclickAgent.c(context, "publish_usercenter");
                UIHelper.openUserPublish(context, uid);
                break;
            case R.id.ll_comment_frame:
                //评论列表
                MobclickAgent.c(context, "comment_usercenter");
                UIHelper.openUserComments(context, uid);
                break;
            case R.id.ll_group_frame:
                //群列表
                MobclickAgent.c(context, "group_usercenter");
                UIHelper.openUserGroups(context, uid);
                break;
            case R.id.ll_more_frame:
                //更多
                MobclickAgent.c(context, "more_usercenter");
                // The vote and friend counts passed here are the values bindUserInfo stored;
                // before the profile loads they are still 0.
                UIHelper.openUserMore(context, uid, upvoteNum, downvoteNum, friendNum);
                break;
        }
    }

    Handler uiHandler = new ProfileUiHandler(this);

    private Bitmap blurBitmap(Bitmap bitmap) {
        // Blurs the downloaded avatar at its full decoded size, with radius 10.
        return FastBlur.blur(bitmap, 10);
    }

    private Bitmap blurViewBackground(Bitmap sentBitmap, View view) {
        // The source is drawn at a quarter of its size per side, so a 720x480 bitmap becomes a
        // 180x120 ARGB_8888 bitmap before the radius-10 blur, which makes the blur work on far
        // fewer pixels.
        float scaleRatio = 4f;//缩放比
        Bitmap resultBitmap = Bitmap.createBitmap(
                (int) (sentBitmap.getWidth() / scaleRatio),
                (int) (sentBitmap.getHeight() / scaleRatio),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        // The translation comes before the scale and is itself divided by scaleRatio, so the
        // view's left and top offsets are applied at the reduced size; with bitmap filtering, the
        // shrink is smoothed rather than sampled pixel by pixel.
        canvas.translate(-view.getLeft() / scaleRatio, -view.getTop() / scaleRatio);// 平移要绘制的位置
        canvas.scale(1 / scaleRatio, 1 / scaleRatio);// 缩放
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);// 位图过滤
        canvas.drawBitmap(sentBitmap, 0, 0, paint);// 绘制图片至画布
        return FastBlur.blur(resultBitmap, 10);
    }

    /**
     * Reads the whole resource at url into memory and decodes it. It returns null if an
     * IOException occurs or if the bytes cannot be decoded as an image. It blocks on network I/O,
     * and bindUserInfo calls it only from its worker thread.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new URL(url)
                    .openStream(), BUFFER_SIZE);

            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            final BufferedOutputStream out = new BufferedOutputStream(
                    dataStream, BUFFER_SIZE);
            copyStream(in, out);
            out.flush();
            final byte[] data = dataStream.toByteArray();
            // Flushing the buffered stream first makes sure every byte has reached dataStream
            // before toByteArray copies it out for decoding.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Copies until end of stream in chunks of up to BUFFER_SIZE bytes; it leaves both streams open
     * and does not flush the output.
     */
    private void copyStream(InputStream is, OutputStream os)
            throws IOException {
        byte[] bytes = new byte[BUFFER_SIZE];
        while (true) {
            // read returns -1 only at end of stream, and any other count, possibly less than the
            // buffer size, is the number of bytes to write.
            int count = is.read(bytes);
            if (count == -1) {
                break;
            }
            os.write(bytes, 0, count);
        }
    }
}
