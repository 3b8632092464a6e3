package com.pririlor.huochai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.ChatAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseActivity;
import com.pririlor.huochai.base.BaseLoadMoreFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.emoji.OnSendClickListener;
import com.pririlor.huochai.im.IMCallback;
import com.pririlor.huochai.im.IMConversation;
import com.pririlor.huochai.im.IMManager;
import com.pririlor.huochai.im.IMMember;
import com.pririlor.huochai.im.IMMessage;
import com.pririlor.huochai.im.IMMessageList;
import com.pririlor.huochai.ui.DetailActivity;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class ChatListFragment extends BaseLoadMoreFragment<IMMessage> implements
        OnSendClickListener, IMManager.IMMessageHandler {

    public static final String EXTRA_CONVERSATION_ID = "BUNDLE_KEY_CONVERSATION_ID";
    public static final String EXTRA_PEER_UID = "BUNDLE_KEY_PEER_UID";
    public static final String EXTRA_PEER_USERNAME = "BUNDLE_KEY_PEER_USERNAME";
    public static final String EXTRA_PEER_AVATAR = "BUNDLE_KEY_PEER_AVATAR";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    private DetailActivity detailActivity;

    TextView warningView;
    
    IMConversation conversation = null;
    IMMember selfMember = null;
    IMMember peerMember = null;
    
    long historyBeginTime = 0;
    int pageSize = 20;
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_list;
    }
    
    @Override
    public void initViews(View root) {
        super.initViews(root);
        detailActivity = (DetailActivity) getActivity();
        warningView = (TextView) root.findViewById(R.id.chat_warning_tv);
        warningView.setVisibility(View.VISIBLE);
        hideWarningHandler.sendEmptyMessageDelayed(0, 3000);

        // 有两个地方可能进入这里：1、会话列表，2、消息中心
        waitForClientReady();
    }
    
    public void waitForClientReady() {
        IMManager manager = IMManager.getInstance();
        
        manager.runWhenReady(new IMCallback() {
            @Override
            public void onSuccess(Object object) {
                // 客户端已经ready，可以创建或者查看聊天室了
                openConversation();
            }

            @Override
            public void onError(Exception e) {
                // 客户端不可用的情况
                // 比如：1、未登录，2、出错
                TLog.logInfo("客户端没有ready");
            }
        });
    }
    
    /**
     * 一般情况下，从会话列表列表进来会从intent取出会话id，从消息中心进来时需要先根据对方id获取会话。
     * 如果这个历史会话不存在，则需要用对方信息创建会话。拿到会话后，开始加载和渲染聊天记录
     * 
     */
    protected void openConversation() {
        Intent intent = getActivity().getIntent();
        String conversationId = intent.getStringExtra(EXTRA_CONVERSATION_ID);
        IMManager manager = IMManager.getInstance();
        if (conversationId != null && !conversationId.isEmpty()) {
            // 如果有会话id就直接打开
            bindConversation(manager.getConversation(conversationId));
        } else {
            // 1、获取对方id，以及获取对方用户名和头像
            String peerUid = intent.getStringExtra(EXTRA_PEER_UID);
            String peerUsername = intent.getStringExtra(EXTRA_PEER_USERNAME);
            String peerAvatar = intent.getStringExtra(EXTRA_PEER_AVATAR);

            final IMMember member = new IMMember(peerUid, peerUsername, peerAvatar);

            final IMCallback conversationCallback = new IMCallback() {
                @Override
                public void onSuccess(Object object) {
                    bindConversation((IMConversation)object);
                }

                @Override
                public void onError(Exception e) {
                    TLog.logInfo("创建聊天室失败");
                    e.printStackTrace();
                    TLog.logInfo(e.getMessage());
                    // 实在找不到会话，尽力了，不查了。
                    bindConversation((IMConversation)null);
                }
            };

            // 2、查找对方历史会话
            manager.findConversationByPeer(peerUid, new IMCallback() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        // 如果已经存在历史会话，打开
                        TLog.logInfo("和该用户聊过天");
                        bindConversation((IMConversation)object);
                    } else {
                        // 3、创建会话
                        TLog.logInfo("没有和该用户聊过天，创建聊天室");
                        manager.createConversation(member, conversationCallback);
                    }
                }
                
                @Override
                public void onError(Exception e) {
                    TLog.logInfo("获取聊天室失败，将尝试创建聊天室");
                    e.printStackTrace();
                    TLog.logInfo(e.getMessage());
                    // 找不到历史聊天室，就尝试创建
                    manager.createConversation(member, conversationCallback);
                }
            });
        }
    }
    
    @Override
    protected void loadMoreData(boolean isRefresh) {
        loadDataWhenReady();
    }

    protected void loadDataWhenReady() {
        IMManager manager = IMManager.getInstance();
        manager.runWhenReady(new IMCallback() {
            @Override
            public void onSuccess(Object object) {
                // 客户端已经ready
                loadMessages();
            }

            @Override
            public void onError(Exception e) {
                // 客户端不可用的情况
                // 比如：1、未登录，2、出错
                TLog.logInfo("客户端没有ready");
            }
        });
    }
    
    public void bindConversation(IMConversation con) {
        conversation = con;
        if (conversation == null) {
            TLog.logInfo("获取聊天室失败");
            return;
        }
        TLog.logInfo("聊天室id: " + conversation.getConversationId());
        selfMember = conversation.getSelfMember();
        peerMember = conversation.getPeerMember();
        // 渲染头像
        ((ChatAdapter)adapter).setConversation(conversation);
        // 设置标题
        ((BaseActivity)getActivity()).setTitle(peerMember.getUsername());
        // 设置接收消息的handler
        IMManager manager = IMManager.getInstance();
        manager.setMessageHandler(this);
        loadMessages();
        loadBlackInfo();
        markConversationRead();
    }
    
    final void loadMessages() {
        if (conversation == null) {
            return;
        }

        IMManager manager = IMManager.getInstance();
        long lastReadTime = selfMember.getLastReadTime();
        TLog.logInfo("beginTime" + historyBeginTime);
        // 首次加载时滚动到底部
        final boolean gotoBottom = (historyBeginTime <= 0);
        if (historyBeginTime <= 0) {
            historyBeginTime = System.currentTimeMillis();
        }
        manager.loadHistoryMessages(conversation, historyBeginTime, pageSize, lastReadTime, new IMCallback() {
            @Override
            public void onSuccess(Object object) {
                IMMessageList tmpList = (IMMessageList)object;
                updateList(tmpList.getList(), 103);
                stopLoading();
                TLog.logInfo("gotoBottom" + gotoBottom);
                if (gotoBottom) {
                    mListView.setSelection(adapter.getDataCount() - 1);
                }
                if (tmpList.getList().size() < pageSize) {
                    TLog.logInfo("没有更多历史消息了");
                    historyBeginTime = 0;
                    mListView.showNoMoreData();
                } else {
                    TLog.logInfo("还有一些消息未加载");
                    historyBeginTime = tmpList.getList().get(0).getTimestamp();
                }
            }
            
            @Override
            public void onError(Exception e) {
                TLog.logInfo("加载历史消息失败");
                e.printStackTrace();
                stopLoading();
                AppContext.showToast(R.string.load_history_message_failed);
            }
        });
    }
    
    /* 聊天窗口的menu选项
     * 放在这里用来控制
     */
    MenuItem blockMenuItem = null;
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.chat_menu, menu);
        this.blockMenuItem = menu.findItem(R.id.chat_ban);
        updateBlockMenuTitle();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (conversation == null) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.chat_ban:
                if (conversation.getBlackedPeer()) {
                    unblockPeer();
                } else {
                    blockPeer();
                }
                break;
            case R.id.chat_report:
                reportPeer();
                break;
            case R.id.chat_clear_history:
                clearHistory();
                break;
        }
        return true;
    }
    
    private void reportPeer() {
        HuochaiApi.report("user", Integer.parseInt(conversation.getPeerMember().getId()), 0, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                AppContext.showToast("已成功举报");
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                AppContext.showToast("举报失败，请稍后重试");
                e.printStackTrace();
            }
        });
    }
    
    private void blockPeer() {
        if (conversation == null) {
            return;
        }
        final IMManager manager = IMManager.getInstance();
        conversation.setBlackPeer(true);
        updateBlockMenuTitle();
        HuochaiApi.blackUser(peerMember.getId(), new AsyncHttpResponseHandler() {
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                manager.notifyConversationChanged();
                updateBlockMenuTitle();
                AppContext.showToast("屏蔽成功");
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                conversation.setBlackPeer(false);
                updateBlockMenuTitle();
                AppContext.showToast("屏蔽失败，请稍后重试");
                e.printStackTrace();
            }
        });
    }

    final void updateBlockMenuTitle() {
        if (conversation == null) {
            return;
        }
        if (conversation.getBlackedPeer()) {
            // 已屏蔽，显示“取消屏蔽”
            blockMenuItem.setTitle("取消屏蔽");
        } else {
            // 未屏蔽，显示“屏蔽”
            blockMenuItem.setTitle("屏蔽");
        }
    }
    
    private void unblockPeer() {
        if (conversation == null) {
            return;
        }
        final IMManager manager = IMManager.getInstance();
        conversation.setBlackPeer(false);
        updateBlockMenuTitle();
        HuochaiApi.unblackUser(peerMember.getId(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                manager.notifyConversationChanged();
                updateBlockMenuTitle();
                AppContext.showToast("取消屏蔽成功");
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                conversation.setBlackPeer(true);
                updateBlockMenuTitle();
                AppContext.showToast("取消屏蔽失败，请稍后重试");
                e.printStackTrace();
            }
        });
    }
    
    private void loadBlackInfo() {
        if (conversation == null) {
            return;
        }
        final IMManager manager = IMManager.getInstance();
        HuochaiApi.getBlackInfo(peerMember.getId(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                TLog.logInfo("获取屏蔽信息成功");
                String info = StringUtils.bytesToString(responseBody);
                conversation.parseBlackInfo(info);
                TLog.logInfo("是否屏蔽了对方：" + conversation.getBlackedPeer());
                TLog.logInfo("是否被对方屏蔽了：" + conversation.getBeBlacked());
                manager.notifyConversationChanged();
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                TLog.logInfo("获取屏蔽信息失败");
                e.printStackTrace();
            }
        });
    }
    
    private void markConversationRead() {
        if (conversation == null) {
            return;
        }
        IMManager manager = IMManager.getInstance();
        conversation.clearUnreadMessageNum();
        manager.clearUnreadMessages(conversation.getConversationId(), new IMCallback() {
            @Override
            public void onSuccess(Object object) {
                TLog.logInfo("清空未读消息成功");
            }
            
            @Override
            public void onError(Exception e) {
                TLog.logInfo("清空未读消息失败");
                e.printStackTrace();
                TLog.logInfo(e.getMessage());
            }
        });
    }

    private void clearHistory() {
        final IMManager manager = IMManager.getInstance();
        conversation.setHistoryClearTime();
        ArrayList<IMMessage> emptyList = new ArrayList<>();
        adapter.setDataList(emptyList);
        manager.clearHistoryMessages(conversation.getConversationId(), new IMCallback() {
            @Override
            public void onSuccess(Object object) {
                AppContext.showToast("已清空历史聊天记录");
            }
            
            @Override
            public void onError(Exception e) {
                AppContext.showToast("清空历史聊天记录失败，请稍后重试");
                e.printStackTrace();
                TLog.logInfo(e.getMessage());
            }
        });
    }
    
    @Override
    protected ListBaseAdapter<IMMessage> createAdapter() {
        mListView.reset();
        ChatAdapter adapter = new ChatAdapter();
        adapter.setFooterVisible(false);
        return adapter;
    }
    
    protected String getInputHint() {
        return "";
    }
    
    private Handler hideWarningHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            if (warningView != null) {
                warningView.setVisibility(View.GONE);
            }
        }
    };
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChatListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChatListFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        if (conversation != null) {
            IMManager.getInstance().removeMessageHandler(this);
        }
    }

    @Override
    public void onSend(Editable editable) {
        // 检查网络
        if (!TDevice.hasInternet()) {
            AppContext.showToast(R.string.tip_network_error);
            return;
        }
        if (TextUtils.isEmpty(editable)) {
            AppContext.showToast(R.string.send_empty_hint);
            return;
        }
        if (!AppContext.getInstance().isLoggedIn()) {
            UIHelper.showLogin(getActivity());
            return;
        }
        if (conversation == null) {
            AppContext.showToast(R.string.unlogin);
            return;
        }
        String message = editable.toString();
        editable.clear();
        sendText(message);
    }
    
    private void sendText(String message) {
        // 把换行符替换为html的换行
        String toSendMessage = message.replaceAll("\n", "<br>");
        IMMessage sentMessage = IMManager.getInstance().sendTextMessage(conversation,
                toSendMessage, new IMCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        TLog.logInfo("发送成功");
                    }

                    @Override
                    public void onError(Exception e) {
                        TLog.logInfo("发送失败");
                        e.printStackTrace();
                    }
                });
        appendMessage(sentMessage);
    }
    
    protected void appendMessage(IMMessage message) {
        ArrayList<IMMessage> appendList = new ArrayList<IMMessage>();
        appendList.add(message);
        updateList(appendList, 101);
        stopLoading();
        mListView.setSelection(adapter.getDataCount() - 1);
    }

    public boolean onBackPressed() {
        if (detailActivity.chatEmojiFragment.isEmojiPanelShown()) {
            // 隐藏键盘或表情
            detailActivity.chatEmojiFragment.hideEmojiPanel();
        } else if (detailActivity.chatEmojiFragment.getInputText().getTag() != null) {
            // 删除编辑区回复提示
            detailActivity.chatEmojiFragment.getInputText().setTag(null);
            detailActivity.chatEmojiFragment.getInputText().setHint("");
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public String getConversationId() {
        return (conversation == null) ? null : conversation.getConversationId();
    }

    @Override
    public void onMessageReceived(IMMessage message) {
        appendMessage(message);
    }

    public void onDataChanged() {
    }

    @Override
    public void onTextCleared() {
    }
}
