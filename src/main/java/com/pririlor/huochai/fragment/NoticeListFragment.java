/*
 * Shows the user's IM conversations in a list, under a header of three notice rows (upvotes,
 * comments, other notices) whose badges follow the static noticeCount. Counts arrive from
 * MainActivity when the view is created and from "inner.notice" inner broadcasts. Clicking a row
 * opens that notice screen, zeroes its count and hands the count back to MainActivity.
 * Conversations are loaded by connecting through IMManager and then loading its conversation list.
 * Every success or failure path ends in reloadNotices, which copies the manager's current list
 * into the adapter.
 */
package com.pririlor.huochai.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.NoticeAdapter;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Notice;
import com.pririlor.huochai.bean.NoticeCount;
import com.pririlor.huochai.im.IMCallback;
import com.pririlor.huochai.im.IMConversation;
import com.pririlor.huochai.im.IMConversationList;
import com.pririlor.huochai.im.IMManager;
import com.pririlor.huochai.interf.OnTabReselectListener;
import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.util.InnerBroadcast;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;

import java.util.List;

/**
 * 消息通知列表
 */
public class NoticeListFragment extends
        BaseRefreshListFragment<IMConversation> implements
        OnTabReselectListener {

    /**
     * Joined with mCatalog in getCacheKey, so a catalog of 0 gives the key "noticelist_0".
     */
    private static final String NOTICE_CACHE_PREFIX = "noticelist_";
    /**
     * Static, so every instance shares it; while it is null, updateCountViews leaves all badge
     * views as they are.
     */
    public static NoticeCount noticeCount = null;
    private RelativeLayout upvoteRow;
    private RelativeLayout commentRow;
    private RelativeLayout bellRow;
    private TextView upCountView;
    private TextView commentCountView;
    private TextView bellCountView;
    private Context context;
    private TextView titleView;

    private ImageView rightUpIcon;
    private ImageView rightCommentIcon;
    private ImageView rightBellIcon;
    private ImageView circleUpIcon;
    private ImageView circleCommentIcon;
    private ImageView circleBellIcon;

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it only touches header
     * views while they exist.
     */
    private InnerBroadcast.Receiver receiver = new InnerBroadcast.Receiver() {

        private String[] actions = new String[]{"inner.notice"};

        @Override
        public String[] getActions() {
            return actions;
        }

        @Override
        public void onReceive(String broadcast, Intent intent) {
            TLog.log("收到消息", broadcast);

            if ("inner.notice".equals(broadcast)) {
                try {
                    // A bad or missing extra is caught and logged, so the list refresh below still
                    // runs even when the counts cannot be read.
                    Notice notice = (Notice) intent.getSerializableExtra("notice_bean");
                    if (notice != null) {
                        noticeCount = notice.getNotices();
                        updateCountViews();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Badge counts are updated even in the background, but the conversation list is
                // only reloaded while the fragment is resumed.
                if (isResumed()) {
                    refreshContent();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_actionbar_list;
    }

    @Override
    public void onViewCreated(View view) {
        // Must be set before initHeaderView, which inflates the header with this context.
        context = getActivity();
        titleView = (TextView) view
                .findViewById(R.id.top_bar_title);
        titleView.setText(getResources().getString(
                R.string.notice_title));
        initHeaderView();
        super.onViewCreated(view);

        TLog.debug("initview in noticelist");
        InnerBroadcast.getInstance().register(receiver);
        // Assumes the host activity is MainActivity; the cast fails under any other host.
        noticeCount = ((MainActivity) getActivity()).getNoticeCount();
        updateCountViews();

    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected String getCacheKey() {
        return NOTICE_CACHE_PREFIX + mCatalog;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Together with setHasMore(false) in createAdapter, the list is a single unpaged snapshot
        // of the conversation list.
        return false;
    }

    /**
     * The three rows use this fragment as their click listener, and onClick tells them apart by
     * view id.
     */
    private void initHeaderView() {
        View header = LayoutInflater.from(context).inflate(
                R.layout.fragment_notice, null);
        upvoteRow = (RelativeLayout) header.findViewById(R.id.rl_notice_upvote);
        commentRow = (RelativeLayout) header
                .findViewById(R.id.rl_notice_comment);
        bellRow = (RelativeLayout) header.findViewById(R.id.rl_notice_bell);
        upvoteRow.setOnClickListener(this);
        commentRow.setOnClickListener(this);
        bellRow.setOnClickListener(this);
        upCountView = (TextView) header.findViewById(R.id.notice_up_count);
        commentCountView = (TextView) header
                .findViewById(R.id.notice_comment_count);
        bellCountView = (TextView) header.findViewById(R.id.notice_bell_count);

        rightUpIcon = (ImageView) header.findViewById(R.id.notice_right_up_iv);
        rightCommentIcon = (ImageView) header.findViewById(R.id.notice_right_comment_iv);
        rightBellIcon = (ImageView) header.findViewById(R.id.notice_right_bell_iv);

        circleUpIcon = (ImageView) header.findViewById(R.id.notice_circle_up);
        circleCommentIcon = (ImageView) header.findViewById(R.id.notice_circle_comment);
        // Adding the header moves every list position down by the header count, which onItemClick
        // subtracts.
        circleBellIcon = (ImageView) header.findViewById(R.id.notice_circle_bell);

        ((ListView) mListView.getRefreshableView())
                .addHeaderView(header);
    }

    /**
     * Reads whatever list IMManager holds right now. A null list or any exception clears the data.
     * onLoadFinished is only reached when no exception was thrown. The badges are refreshed on
     * every path.
     */
    protected void reloadNotices() {
        TLog.debug("重新刷新消息通知页面");
        try {
            IMConversationList conversationList = IMManager.getInstance().getConversationList();
            if (conversationList != null) {
                List items = conversationList.getList();
                setListData(items);

            } else {
                setListData(null);
            }

            onLoadFinished();
        } catch (Exception e) {
            e.printStackTrace();
            setListData(null);
        }
        updateCountViews();
    }

    @Override
    public void onClick(View v) {
        // When logged out, only the login screen opens; the counts and badges stay unchanged.
        if (!AppContext.getInstance().isLoggedIn()) {
            UIHelper.showLogin(getActivity());
        } else {
            switch (v.getId()) {
                case R.id.rl_notice_upvote:
                    UIHelper.openVoteNotice(context);
                    // Zeroing after opening switches this row from a number to the plain arrow
                    // icon in updateCountViews.
                    if (noticeCount != null) {
                        noticeCount.setVote(0);
                    }
                    break;
                case R.id.rl_notice_comment:
                    UIHelper.openCommentNotice(context);
                    if (noticeCount != null) {
                        noticeCount.setComment(0);
                    }
                    break;
                case R.id.rl_notice_bell:
                    UIHelper.openNotice(context);
                    if (noticeCount != null) {
                        noticeCount.setOther(0);
                    }
                    break;
                default:
                    break;
            }
            // 局部更新小红点
            updateCountViews();

            ((MainActivity) (getActivity())).setNoticeCount(noticeCount);
            ((MainActivity) (getActivity())).refreshNoticeBadge();
        }

    }

    @Override
    protected ListBaseAdapter<IMConversation> createAdapter() {
        // No paging, so the adapter never shows a load-more footer.
        NoticeAdapter adapter = new NoticeAdapter();
        adapter.setHasMore(false);
        return adapter;
    }

    @Override
    protected void requestConversations() {
        // Two nested callbacks run in turn: connect, then load the conversation list. All three
        // outcomes call reloadNotices, so the list always settles. After a failure it shows
        // whatever list the manager already had, or clears it if there is none.
        final IMManager manager = IMManager.getInstance();
        TLog.debug("获取聊天室信息");
        manager.connect(new IMCallback() {
            @Override
            public void onSuccess(Object data) {
                TLog.debug("客户端连接已经建立，接下来获取聊天室");
                manager.loadConversationList(new IMCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        TLog.debug("获取聊天室列表成功");
                        reloadNotices();
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        TLog.debug("获取聊天室列表失败");
                        exception.printStackTrace();
                        TLog.debug(exception.getMessage());
                        reloadNotices();
                    }
                });
            }

            @Override
            public void onFailure(Exception exception) {
                TLog.debug("客户端连接还没有建立，不能获取聊天室");
                reloadNotices();
            }
        });
    }

    /**
     * Each category has three states. A count above 0 shows the number and hides both icons; for
     * example, a vote count of 3 shows "3". A negative count, such as -1, shows only the circle
     * icon. Zero shows only the right arrow icon. Every branch sets all three views, so earlier
     * states never linger.
     */
    final void updateCountViews() {

        if (noticeCount != null) {
            if (noticeCount.getVote() > 0) {
                upCountView.setVisibility(View.VISIBLE);
                upCountView.setText(noticeCount.getVote() + "");
                rightUpIcon.setVisibility(View.GONE);
                circleUpIcon.setVisibility(View.GONE);
            } else if (noticeCount.getVote() < 0) {
                upCountView.setVisibility(View.GONE);
                circleUpIcon.setVisibility(View.VISIBLE);
                rightUpIcon.setVisibility(View.GONE);
            } else {
                upCountView.setVisibility(View.GONE);
                circleUpIcon.setVisibility(View.GONE);
                rightUpIcon.setVisibility(View.VISIBLE);
            }

            if (noticeCount.getOther() > 0) {
                bellCountView.setVisibility(View.VISIBLE);
                bellCountView.setText(noticeCount.getOther() + "");
                rightBellIcon.setVisibility(View.GONE);
                circleBellIcon.setVisibility(View.GONE);
            } else if (noticeCount.getOther() < 0) {
                bellCountView.setVisibility(View.GONE);
                circleBellIcon.setVisibility(View.VISIBLE);
                rightBellIcon.setVisibility(View.GONE);
            } else {
                bellCountView.setVisibility(View.GONE);
                rightBellIcon.setVisibility(View.VISIBLE);
                circleBellIcon.setVisibility(View.GONE);
            }
            if (noticeCount.getComment() > 0) {
                commentCountView.setVisibility(View.VISIBLE);
                commentCountView.setText(noticeCount.getComment() + "");
                rightCommentIcon.setVisibility(View.GONE);
                circleCommentIcon.setVisibility(View.GONE);

            } else if (noticeCount.getComment() < 0) {
                commentCountView.setVisibility(View.GONE);
                circleCommentIcon.setVisibility(View.VISIBLE);
                rightCommentIcon.setVisibility(View.GONE);
            } else {
                commentCountView.setVisibility(View.GONE);
                rightCommentIcon.setVisibility(View.VISIBLE);
                circleCommentIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics records this fragment's visible time.
        MobclickAgent.onPageStart("NoticeListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NoticeListFragment");
    }

    @Override
    protected long getDefaultId() {
        return 0;
    }

    @Override
    public void onRefresh() {
        // Manual refresh goes through the base class's refreshData.
        refreshData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 列表带有头部视图，需要去掉头部的数量
        int subPosition = position - ((ListView) mListView.getRefreshableView()).getHeaderViewsCount();
        // Indexes IMManager's live list, not the adapter's data, so both must hold the same order
        // for the right conversation to open.
        IMConversation conversation = IMManager.getInstance().getConversationList().getList().get(subPosition);
        UIHelper.openConversationById(context, conversation.getConversationId());
    }

    @Override
    public void onDestroyView() {
        // Unregister before the views are torn down so that a late broadcast cannot update
        // detached badge views.
        InnerBroadcast.getInstance().unregister(receiver);
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
