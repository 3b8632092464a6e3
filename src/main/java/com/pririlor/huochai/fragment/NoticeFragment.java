/*
 * Runs the message tab: a header of four notice rows (group, comment, bell, other) with unread
 * badges sits above a list of chat conversations. The counts live in the static sNoticeCount,
 * which is taken from MainActivity when the views are built and replaced whenever a NoticeEvent
 * carries new counts. updateNoticeCounts redraws the badges from it. Tapping a row clears that
 * row's count, records a view time and pushes the counts back to MainActivity. Chats come from
 * ConversationManager through loadChats, which starts last-message lookups and hands
 * ChatNoticeAdapter a sorted copy. loadData must run before any loadChats call, and the EventBus
 * registration made in onCreateView is undone in onDestroyView().
 */
package com.pririlor.huochai.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMSingleMessageQueryCallback;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.ChatNoticeAdapter;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.bean.Chat;
import com.pririlor.huochai.bean.Notice;
import com.pririlor.huochai.bean.NoticeCount;
import com.pririlor.huochai.event.ImTypeMessageEvent;
import com.pririlor.huochai.event.NoticeEvent;
import com.pririlor.huochai.im.ConversationManager;
import com.pririlor.huochai.recyclerview.DividerItemDecoration;
import com.pririlor.huochai.recyclerview.EndlessRecyclerOnScrollListener;
import com.pririlor.huochai.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.pririlor.huochai.recyclerview.RecyclerViewStateUtils;
import com.pririlor.huochai.recyclerview.RecyclerViewUtils;
import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.LoadingFooter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 消息fragment.
 */
public class NoticeFragment extends BaseFragment {
    /**
     * Row count handed to RecyclerViewStateUtils each time the loading footer is set; loadChats
     * itself always asks for every conversation.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Shared unread counts for the header rows, static so every instance and MainActivity (through
     * setNoticeCount) work on the same object; may be null until MainActivity or a NoticeEvent
     * supplies one.
     */
    public static NoticeCount sNoticeCount;
    /**
     * Server times at which the comment, group and bell rows were last opened, set in onClick;
     * being static they outlive the view and are read back by getCommentTime, getGroupTime and
     * getBellTime.
     */
    public static Date sCommentViewTime;
    public static Date sGroupViewTime;
    public static Date sBellViewTime;
    @InjectView(R.id.iv_title_bar_back)
    ImageView ivTitleBarBack;
    @InjectView(R.id.ll_fragment_notice)
    LinearLayout llFragmentNotice;
    @InjectView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @InjectView(R.id.view_title_bar_line)
    View viewTitleBarLine;
    @InjectView(R.id.tv_title_bar)
    TextView tvTopbarTitle;
    @InjectView(R.id.user_chat_list)
    RecyclerView userChatList;
    ChatNoticeAdapter chatAdapter = null;
    private HeaderAndFooterRecyclerViewAdapter wrapperAdapter = null;
    /**
     * Header row views are looked up by id in initViews rather than injected, because they live in
     * the separately inflated header layout.
     */
    private TextView groupCountText, otherCountText, commentCountText, bellCountText;
    private RelativeLayout groupRow, commentRow, bellRow, otherRow;
    private TextView groupText, commentText, bellText, otherText;
    private ImageView groupRightIcon, bellRightIcon, commentRightIcon, otherRightIcon;
    private ImageView groupCircle, bellCircle, commentCircle, otherCircle;
    private View divider1, divider2, divider3, divider4;
    private ConversationManager conversationManager;
    /**
     * Posts footer and refresh work for notifyNetworkState; it holds the fragment only weakly.
     */
    private PreviewHandler handler = new PreviewHandler(this);
    private Context context;
    /**
     * Last value passed to onHiddenChanged(boolean); onResume() only refetches notices and chats while this is false.
     */
    private boolean isVisibleToUser = false;

    /**
     * page is reset to 1 before each full reload and logged when the next page is requested.
     */
    protected int page = 1;
    protected int pageStart = 1;
    private View headerView = null;
    /**
     * Chooses between the Loading and TheEnd footers in scrollListener.
     */
    boolean reachedEnd = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        setRetainInstance(true);
        View mRoot = inflater.inflate(R.layout.fragment_notice, container, false);
        ButterKnife.inject(this, mRoot);
        // Taken from AppManager's current activity rather than getActivity(); onClick uses it for
        // analytics events and for opening the notice screens.
        context = AppManager.getInstance().getCurrentActivity();
        initViews(mRoot);
        loadData();
        // Registered only after loadData, because both event handlers call loadChats, which needs
        // conversationManager to be set.
        EventBus.getDefault().register(this);
        return mRoot;
    }

    @Override
    public void initViews(View rootView) {
        tvTopbarTitle.setText(getString(R.string.actionbar_title_notice));
        ivTitleBarBack.setVisibility(View.GONE);
        chatAdapter = new ChatNoticeAdapter(getActivity());
        wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(chatAdapter);
        userChatList.setAdapter(wrapperAdapter);
        userChatList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The cast requires the host to be MainActivity; the counts it returns are drawn by
        // updateNoticeCounts further down.
        sNoticeCount = ((MainActivity)getActivity()).getNoticeCount();
        // Inflated without a parent, because RecyclerViewUtils attaches it to the list below.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_notice_header, null);
        groupRow = (RelativeLayout) headerView.findViewById(R.id.rl_notice_group);
        commentRow = (RelativeLayout) headerView.findViewById(R.id.rl_notice_comment);
        bellRow = (RelativeLayout) headerView.findViewById(R.id.rl_notice_bell);
        otherRow = (RelativeLayout) headerView.findViewById(R.id.rl_notice_other);
        groupRow.setOnClickListener(this);
        commentRow.setOnClickListener(this);
        bellRow.setOnClickListener(this);
        otherRow.setOnClickListener(this);
        groupText = (TextView) headerView.findViewById(R.id.notice_text_group);
        commentText = (TextView) headerView.findViewById(R.id.notice_text_comment);
        bellText = (TextView) headerView.findViewById(R.id.notice_text_bell);
        otherText = (TextView) headerView.findViewById(R.id.notice_text_other);
        divider1 = headerView.findViewById(R.id.view_notice_line1);
        divider2 = headerView.findViewById(R.id.view_notice_line2);
        divider3 = headerView.findViewById(R.id.view_notice_line3);
        divider4 = headerView.findViewById(R.id.view_notice_line4);

        groupCountText = (TextView) headerView.findViewById(R.id.notice_group_count);
        commentCountText = (TextView) headerView.findViewById(R.id.notice_comment_count);
        bellCountText = (TextView) headerView.findViewById(R.id.notice_bell_count);
        otherCountText = (TextView) headerView.findViewById(R.id.notice_other_count);
        groupRightIcon = (ImageView) headerView.findViewById(R.id.notice_right_group_iv);
        commentRightIcon = (ImageView) headerView.findViewById(R.id.notice_right_comment_iv);
        bellRightIcon = (ImageView) headerView.findViewById(R.id.notice_right_bell_iv);
        otherRightIcon = (ImageView) headerView.findViewById(R.id.notice_right_other_iv);

        groupCircle = (ImageView) headerView.findViewById(R.id.notice_circle_group);
        commentCircle = (ImageView) headerView.findViewById(R.id.notice_circle_comment);
        bellCircle = (ImageView) headerView.findViewById(R.id.notice_circle_bell);
        otherCircle = (ImageView) headerView.findViewById(R.id.notice_circle_other);
        // Badges are drawn once here from what MainActivity held; later changes arrive only
        // through onClick and NoticeEvent.
        updateNoticeCounts();
        // Any earlier header is cleared before this one is attached.
        RecyclerViewUtils.removeHeaderView(userChatList);
        RecyclerViewUtils.setHeaderView(userChatList, headerView);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), 1);
        // The divider colour comes from the current theme's line colour and is set only once, when
        // the decoration is created.
        divider.setDivider(new ColorDrawable(getResources().getColor(ThemeSwitchUtils.getLineColorRes())));
        divider.setDividerHeight(1);
        userChatList.addItemDecoration(divider);
        applyTheme();
    }

    /**
     * Every colour is read from ThemeSwitchUtils at call time, so a theme change shows only when
     * this runs again, which in this class happens only from initViews.
     */
    private void applyTheme() {
        llTitleBar.setBackgroundResource(ThemeSwitchUtils.getBgColorRes());
        viewTitleBarLine.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        tvTopbarTitle.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
        llFragmentNotice.setBackgroundResource(ThemeSwitchUtils.getBgColorRes());
        groupRow.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
        commentRow.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
        bellRow.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
        otherRow.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
        groupText.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
        commentText.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
        bellText.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
        otherText.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
        divider1.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        divider2.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        divider3.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        divider4.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
    }

    @Override
    public void loadData() {
        // Only fetches the singleton; the chats themselves are loaded later by onResume(), onHiddenChanged(boolean) or
        // the event handlers.
        conversationManager = ConversationManager.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Notices and chats are refetched only while isVisibleToUser, the state last set by
        // onHiddenChanged(boolean), is false.
        if (!isVisibleToUser) {
            AppContext.getInstance().fetchNotices();
            loadChats();
        }
    }

    /**
     * Does nothing while sNoticeCount is null, and must run on the UI thread after initViews
     * because it touches views. For the group, bell and comment rows exactly one of the count
     * text, the dot and the arrow shows: group 3 shows "3", group -1 shows the dot and group 0
     * shows the arrow.
     */
    final void updateNoticeCounts() {
        if (sNoticeCount != null) {
            if (sNoticeCount.getGroup() > 0) {
                groupCountText.setVisibility(View.VISIBLE);
                groupCountText.setText("" + sNoticeCount.getGroup());
                groupRightIcon.setVisibility(View.GONE);
                groupCircle.setVisibility(View.GONE);
            } else if (sNoticeCount.getGroup() < 0) {
                groupCountText.setVisibility(View.GONE);
                groupCircle.setVisibility(View.VISIBLE);
                groupRightIcon.setVisibility(View.GONE);
            } else {
                groupCountText.setVisibility(View.GONE);
                groupCircle.setVisibility(View.GONE);
                groupRightIcon.setVisibility(View.VISIBLE);
            }

            if (sNoticeCount.getNotice() > 0) {
                bellCountText.setVisibility(View.VISIBLE);
                bellCountText.setText("" + sNoticeCount.getNotice());
                bellRightIcon.setVisibility(View.GONE);
                bellCircle.setVisibility(View.GONE);
            } else if (sNoticeCount.getNotice() < 0) {
                bellCountText.setVisibility(View.GONE);
                bellCircle.setVisibility(View.VISIBLE);
                bellRightIcon.setVisibility(View.GONE);
            } else {
                bellCountText.setVisibility(View.GONE);
                bellRightIcon.setVisibility(View.VISIBLE);
                bellCircle.setVisibility(View.GONE);
            }

            // The other row never shows a number: any positive value, such as 5, shows only the
            // dot, and zero or below shows the arrow.
            if (sNoticeCount.getOther() > 0) {
                otherCountText.setVisibility(View.GONE);
                otherCircle.setVisibility(View.VISIBLE);
                otherRightIcon.setVisibility(View.GONE);
            } else {
                otherCountText.setVisibility(View.GONE);
                otherRightIcon.setVisibility(View.VISIBLE);
                otherCircle.setVisibility(View.GONE);
            }

            if (sNoticeCount.getComment() > 0) {
                commentCountText.setVisibility(View.VISIBLE);
                commentCountText.setText("" + sNoticeCount.getComment());
                commentRightIcon.setVisibility(View.GONE);
                commentCircle.setVisibility(View.GONE);
            } else if (sNoticeCount.getComment() < 0) {
                commentCountText.setVisibility(View.GONE);
                commentCircle.setVisibility(View.VISIBLE);
                commentRightIcon.setVisibility(View.GONE);
            } else {
                commentCountText.setVisibility(View.GONE);
                commentRightIcon.setVisibility(View.VISIBLE);
                commentCircle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reached from PreviewHandler when message -2 arrives.
     */
    private void refreshAdapter() {
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Limits val to the range min to max, for example clamp(5, 0, 3) gives 3 and clamp(-1, 0, 3)
     * gives 0; when min is larger than max the result is always min.
     */
    public static float clamp(float val, float min, float max) {
        return Math.max(Math.min(val, max), min);
    }

    @Override
    public void onHiddenChanged(boolean isVisible) {
        super.onHiddenChanged(isVisible);
        // The flag is stored before the reload so that a later onResume() sees the new value.
        isVisibleToUser = isVisible;
        // When the flag is false, the page counter is reset and all chats are reloaded.
        if (!isVisible) {
            page = 1;
            loadChats();
        }
    }

    /**
     * Loads every conversation asynchronously. On success it starts the last-message lookups and
     * then gives the adapter a sorted copy. On error the adapter keeps its old chats and the
     * footer is left as it was.
     */
    protected void loadChats() {
        conversationManager.loadAllConversations(new Chat.MultiRoomsCallback() {

            @Override
            public void done(final List<Chat> chats, AVException e) {
                if (null == e) {
                    List<Chat> sortChats = sortChats(chats);
                    updateLastMessages(sortChats);
                    chatAdapter.setChats(sortChats);
                    chatAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    /**
     * Copies the chats and orders them by the time of their last message, newest first.
     */
    private List<Chat> sortChats(List<Chat> chats) {
        // For null input an empty list is returned, so setChats never receives null.
        List<Chat> sortedChats = new ArrayList<Chat>();
        if (chats != null) {
            sortedChats.addAll(chats);
            Collections.sort(sortedChats, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareChats((Chat) lhs, (Chat) rhs);
                }

                public int compareChats(Chat lhs, Chat rhs) {
                    int rst = 1;
                    // The names are crossed: lhsTime holds rhs's time and rhsTime holds lhs's,
                    // which is what makes the order descending. For example, lhs at 100 ms and rhs
                    // at 200 ms gives 200.compareTo(100) = 1, so rhs sorts first.
                    Date lhsTime = rhs.getConversation().getLastMessageAt();
                    Date rhsTime = lhs.getConversation().getLastMessageAt();
                    // When lhs has no time and rhs has one, the result is -1, so chats without a
                    // last-message time are placed ahead of timed ones.
                    if (lhsTime == null || rhsTime == null) {
                        if (lhsTime != null) {
                            rst = rhsTime == null ? -1 : 0;
                        } else if (rhsTime == null) {
                            rst = 0;
                        }
                    } else {
                        // A zero timestamp is also placed first: if only rhs's time is 0 the result
                        // is 1, so rhs goes first, and if only lhs's time is 0 the result is -1.
                        if (lhsTime.getTime() == 0) {
                            rst = rhsTime.getTime() == 0 ? 0 : 1;
                        } else if (rhsTime.getTime() == 0) {
                            rst = -1;
                        } else {
                            rst = rhs.getConversation().getLastMessageAt()
                                    .compareTo(
                                            lhs.getConversation().getLastMessageAt());
                        }
                    }
                    return rst;
                }
            });
        }
        return sortedChats;
    }

    /**
     * Starts one asynchronous last-message query per chat and returns at once, so the setChats
     * call in loadChats runs before these answers arrive. Chats whose conversation is
     * null are skipped.
     */
    private void updateLastMessages(final List<Chat> list) {
        TLog.logInfo("updateLastMessage");
        for (final Chat chat : list) {
            AVIMConversation conversation = chat.getConversation();
            if (conversation != null) {
                conversation.getLastMessage(new AVIMSingleMessageQueryCallback() {
                    @Override
                    public void done(AVIMMessage lastMessage, AVIMException e) {
                        if (null == e) {
                            if (null != lastMessage) {
                                // Each successful answer stores the message on its Chat and passes
                                // that chat's position in the list given here to the adapter;
                                // errors and conversations without a last message leave the chat
                                // untouched.
                                int index = list.indexOf(chat);
                                chat.setLastMessage(lastMessage);
                                chatAdapter.notifyItemChanged(index);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts -1 (footer back to Normal) when a connection exists and -3 (network-error footer with
     * retry) otherwise; PreviewHandler then does the view work.
     */
    private void notifyNetworkState() {
        if (TDevice.hasInternet()) {
            handler.sendEmptyMessage(-1);
        } else {
            handler.sendEmptyMessage(-3);
        }
    }

    @Override
    public void onClick(View v) {
        // Logged-out users are sent to the login screen, and no count or view time changes.
        if (!AppContext.getInstance().isLoggedIn()) {
            UIHelper.showLogin((Context) getActivity());
            return;
        }

        switch (v.getId()) {
            case R.id.rl_notice_group:
                MobclickAgent.onEvent(context, "view_group_notice");
                UIHelper.openGroupNotice(context);
                // The null guard keeps a tap working before any counts have arrived; the view time
                // below is still recorded.
                if (sNoticeCount != null) {
                    sNoticeCount.setGroup(0);
                }
                // Server time is recorded here and is returned by getGroupTime from then on.
                sGroupViewTime = AppContext.getServerDate();
                break;

            case R.id.rl_notice_comment:
                MobclickAgent.onEvent(context, "view_comment_notice");
                UIHelper.openCommentNotice(context);
                if (sNoticeCount != null) {
                    sNoticeCount.setComment(0);
                }
                sCommentViewTime = AppContext.getServerDate();
                TLog.logInfoWithTag("viewComment", sCommentViewTime.toString());
                break;

            case R.id.rl_notice_bell:
                MobclickAgent.onEvent(context, "view_bell_notice");
                UIHelper.openNotice(context);
                if (sNoticeCount != null) {
                    sNoticeCount.setNotice(0);
                }
                sBellViewTime = AppContext.getServerDate();
                break;

            // The other row only clears its count and records no view time.
            case R.id.rl_notice_other:
                MobclickAgent.onEvent(context, "view_other_notice");
                UIHelper.openOtherNotice(context);
                if (sNoticeCount != null) {
                    sNoticeCount.setOther(0);
                }
                break;
        }
        // After every tap, the badges are redrawn and the shared counts are pushed to MainActivity
        // so that its message badge matches.
        updateNoticeCounts();
        ((MainActivity) getActivity()).setNoticeCount(sNoticeCount);
        ((MainActivity) getActivity()).updateMessageBadge();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Falls back to server time minus a minute while the comment row has not been opened since the
     * static field was last reset.
     */
    public static Date getCommentTime() {
        return null != sCommentViewTime ? sCommentViewTime : AppContext.getServerDateMinusMinute();
    }

    public static Date getGroupTime() {
        return null != sGroupViewTime ? sGroupViewTime : AppContext.getServerDateMinusMinute();
    }

    public static Date getBellTime() {
        return null != sBellViewTime ? sBellViewTime : AppContext.getServerDateMinusMinute();
    }

    /**
     * Any ImTypeMessageEvent resets the page counter and reloads all chats.
     */
    @Subscribe
    public void onEvent(ImTypeMessageEvent event) {
        page = 1;
        loadChats();
    }

    @Subscribe
    public void onEventMainThread(NoticeEvent event) {
        // Type 0 carries fresh counts that replace sNoticeCount, and a null notice is ignored; any
        // other type reloads the chat list. The redraw is posted to the UI thread because a plain
        // @Subscribe method runs on the posting thread. Exceptions, such as a null getActivity()
        // after detach, are printed and dropped.
        try {
            if (event.eventType == 0) {
                Notice notice = event.notice;
                if (notice != null) {
                    sNoticeCount = notice.getNotices();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateNoticeCounts();
                        }
                    });
                }
            } else {
                loadChats();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the fragment through a WeakReference so that queued messages do not keep it reachable.
     * Messages arriving after it has been collected are dropped, and work happens only when
     * fragment.isAdded() returns true.
     */
    private static class PreviewHandler extends Handler {
        private WeakReference<NoticeFragment> fragmentRef;

        PreviewHandler(NoticeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            NoticeFragment fragment = this.fragmentRef.get();
            if (fragment == null) return;
            if (fragment.isAdded()) {
                switch (msg.what) {
                    case -3:
                        // The network-error footer gets footerClickListener, so tapping it retries
                        // the load.
                        RecyclerViewStateUtils.setLoadingFooter(fragment.getActivity(), fragment.userChatList, PAGE_SIZE, LoadingFooter.State.NetWorkError, fragment.footerClickListener);
                        break;
                    case -2:
                        fragment.refreshAdapter();
                        break;
                    case -1:
                        RecyclerViewStateUtils.setFooterViewState(fragment.userChatList, LoadingFooter.State.Normal);
                        break;
                }
            }
        }
    }

    /**
     * Ignores requests while the footer already shows Loading, so scrolling cannot start
     * overlapping loads. Otherwise it shows Loading and reloads all chats, or shows TheEnd once
     * reachedEnd is true.
     */
    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(userChatList);
            if (state == LoadingFooter.State.Loading) {
                return;
            }

            if (!reachedEnd) {
                RecyclerViewStateUtils.setLoadingFooter(getActivity(), userChatList, PAGE_SIZE, LoadingFooter.State.Loading, null);
                TLog.logInfo("page" + page);
                loadChats();
            } else {
                RecyclerViewStateUtils.setLoadingFooter(getActivity(), userChatList, PAGE_SIZE, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    /**
     * Retry path from the network-error footer: it shows Loading and then reloads every
     * conversation.
     */
    private View.OnClickListener footerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setLoadingFooter(getActivity(), userChatList, PAGE_SIZE, LoadingFooter.State.Loading, null);
            TLog.logInfo("footer");
            loadChats();
        }
    };
}
