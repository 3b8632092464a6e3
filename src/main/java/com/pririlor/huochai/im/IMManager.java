/*
 * Keeps one process-wide chat session: init configures the cloud SDK, registers a single handler
 * for incoming typed messages and opens a client whose id is the logged-in user id. Incoming text
 * messages update the matching IMConversation and then either go to an IMMessageHandler registered
 * for that conversation id or raise a system notification and an unread count, after which the
 * conversation list is saved to a per-client file. Most operations first fetch the opened client
 * through getOpenedClient and report error 211 "client not ready" through the IMCallback if it is
 * missing or not yet open. openClient must run before queries, because it builds conversationList,
 * which the query callbacks dereference directly; the message handler drops a message without it.
 */
package com.pririlor.huochai.im;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.FunctionCallback;
import com.avos.avoscloud.Signature;
import com.avos.avoscloud.SignatureFactory;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.bean.Notice;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.util.FileUtil;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.util.URLsUtils;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 聊天客户端管理类，启动客户端、接收、处理消息分发、以及处理各种消息处理需求
 *
 */
public class IMManager {
    /**
     * Created eagerly, so every caller of getInstance shares the client, conversation list and
     * handler map held below.
     */
    private static IMManager instance = new IMManager();

    public static IMManager getInstance() {
        return instance;
    }

    /**
     * 会话列表管理器
     */
    IMConversationList conversationList = null;

    /**
     * 客户端id
     */
    private String clientId = null;

    /**
     * 客户端是否已经连接聊天服务器
     */
    boolean opened = false;
    /**
     * 聊天客户端
     */
    private AVIMClient client = null;

    /**
     * appContext对象，init时注入
     */
    private AppContext appContext = null;

    /**
     * The %s takes clientId, so each logged-in user gets a separate save file; for example user 42
     * gives "im_save_info_42.dat".
     */
    private final String saveFileFormat = "im_save_info_%s.dat";

    /**
     * The handler map must exist before init registers the message handler, because
     * dispatchMessage reads it for every incoming message.
     */
    private IMManager() {
        handlers = new HashMap<String, IMMessageHandler>();
    }

    /**
     * 初始化函数
     */
    public void init(AppContext context) {
        // Stored before anything else because openClient calls createClient, which reads the user
        // id from this context.
        appContext = context;
        //使用LeanCloud的国内服务
        AVOSCloud.useAVCloudCN();

        //初始化LeanCloud客户端
        AVOSCloud.initialize(context, "YOUR_LEANCLOUD_APP_ID", "YOUR_LEANCLOUD_APP_KEY");

        //注册消息处理方式
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, new AVIMTypedMessageHandler<AVIMTypedMessage>() {

            // Runs for every incoming typed message. addNewConversion returns the local
            // IMConversation, and clearing its delete flag makes a locally deleted conversation
            // reappear once a new message arrives.
            @Override
            public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
                //获取会话
                IMConversationList list = conversationList;
                if (list == null) {
                    TLog.logInfo("会话列表不存在，忽略消息");
                    return;
                }
                IMConversation c = list.addNewConversion(conversation);
                //设置为未删除状态
                c.setDelete(false);

                // Only type -1 is treated as text. Any other type is logged and dropped, and the
                // only change it leaves is the cleared delete flag.
                int messageType = message.getMessageType();
                //-1 为文本消息类型
                if (messageType != -1) {
                    TLog.logInfo("收到不是Text格式的消息，忽略之，格式编码是：" + messageType);
                } else {
                    //是文本消息
                    AVIMTextMessage obj = (AVIMTextMessage) message;

                    IMMessage imMsg = new IMMessage(obj);
                    String text = imMsg.getText();
                    String c_id = imMsg.getConversationId();
                    String from_id = imMsg.getSenderId();
                    TLog.logInfo("收到来自聊天室：" + c_id + " 用户：" + from_id + " 发的消息[id=" + imMsg.getMessageId() + "]：" + text);

                    //更新对话的最后一条消息
                    c.setLastMessage(text);
                    // The last message and time are updated before the block check, so a blocked
                    // conversation still shows its latest text.
                    c.setLastMessageTime(imMsg.getTimestamp());

                    // The branches run in order. A blocked conversation drops the message.
                    // Otherwise the handler always receives it, but only handler-consumed plus
                    // app-in-foreground ends here. A handled message while in background still
                    // falls through to the notification, e.g. dispatchMessage true and foreground
                    // false gives notify plus unread.
                    if (c.getBlackedPeer()) {
                        TLog.logInfo("用户屏蔽了这个聊天室的消息，丢弃之");
                    } else if (dispatchMessage(imMsg) && AppContext.getInstance().isAppInForeground(AppContext.context())) {
                            TLog.logInfo("有handler接收并处理了消息");
                    } else {
                        //不是自己发的消息，增加未读消息数
                        if (Integer.parseInt(from_id) != AppContext.getInstance().getUserId()) {
                            // Reached only for senders other than this user. Ids compare as
                            // integers because createClient builds the client id from the numeric
                            // user id.
                            String notice = c.getMember(from_id).getUsername() + AppContext.getInstance().getString(R.string.chat_notice);

                            //这里用消息通知机制通知用户
                            Intent intent = new Intent(AppContext.context(), MainActivity.class);
                            // These extras tell MainActivity to open the chat page for this
                            // conversation id.
                            intent.putExtra("action_type", "goto_page");
                            intent.putExtra("url", "chat");
                            intent.putExtra("BUNDLE_KEY_CONVERSATION_ID", c_id);
                            AppContext.getInstance().notifyMessage(null, notice, intent);

                            // Only messages from others raise the cached unread count; the user's
                            // own messages from another device skip it but are still saved and
                            // broadcast.
                            c.addCachedMessageNum(1);
                        }

                        //增加完后，把对话信息保存至本地文件，以便离线后恢复使用
                        saveInfo();

                        TLog.logInfo("发送广播通知");
                        // Broadcast so that listening screens refresh unread markers after the
                        // count and the save file have changed.
                        UIHelper.broadcastNotice("inner.notice", (Notice) null);
                    }
                }
            }
        });

        // Opens with the default callback, so init returns before the connection completes.
        openClient();
    }

    /**
     * 创建聊天客户端
     */
    public AVIMClient createClient() {
        // Both fields are reset first so that with no logged-in user (id <= 0) they stay null and
        // openClient reports error 211.
        clientId = null;
        client = null;

        int user_id = appContext.getUserId();
        if (user_id > 0) {
            clientId = Integer.toString(user_id);
            // The SDK client is keyed by the string user id, e.g. user 42 gives client "42".
            client = AVIMClient.getInstance(clientId);
            //配置签名生成服务
            AVIMClient.setSignatureFactory(new SignatureFactory() {

                // Fetches a login signature from the app server. It sends clientId and the members
                // joined with "|" (members [3, 7] become "3|7") and expects JSON with signature,
                // timestamp and nonce. A null reply or any parse error returns null.
                @Override
                public Signature createSignature(String clientId, List<String> members) {
                    TLog.logInfo("请求LeanCloud签名");
                    Signature retSignature = null;
                    try {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("clientId", clientId);
                        map.put("members", StringUtils.join(members, "|"));
                        String data = HuochaiApi.getChatSign(map);
                        if (data == null) {
                            TLog.logInfo("获取签名失败");
                        } else {
                            Log.i("签名的内容：", data);
                            Map<String, String> mapSign = JSON.parseObject(data, Map.class);
                            retSignature = new Signature();
                            retSignature.setSignature(mapSign.get("signature"));
                            // A missing or non-numeric timestamp throws here and is caught below,
                            // giving a null signature.
                            retSignature.setTimestamp(Integer.parseInt(mapSign.get("timestamp")));
                            retSignature.setNonce(mapSign.get("nonce"));
                        }
                    } catch (Exception e) {
                        TLog.logInfo("解析签名数据失败");
                        Log.i("IMManage", e.toString());
                        retSignature = null;
                    }
                    return retSignature;
                }

                // Only logs and returns null; no signature is built for group operations.
                @Override
                public Signature createGroupSignature(String s, String s1, List<String> list, String s2) throws SignatureFactory.SignatureException {
                    TLog.logInfo("createGroupSignature is not ready");
                    return null;
                }

                // Only logs and returns null; no signature is built for conversation operations.
                @Override
                public Signature createConversationSignature(String s, String s1, List<String> list, String s2) {
                    TLog.logInfo("createConversationSignature is not ready");
                    return null;
                }
            });
        }
        // Null when no user is logged in; callers check this before opening.
        return client;
    }

    /**
     * 检查对话客户端是否已经打开
     * @return
     */
    public boolean isOpened() {
        return opened;
    }

    /**
     * 获取客户端id
     * @return
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * 打开客户端，不带回调
     */
    public void openClient() {
        // Passes a fresh default IMCallback, so the result of the open is not observed here.
        connect(new IMCallback());
    }

    /**
     * 打开聊天客户端
     *
     * @param callback 调用流程的回调机制，必须确保能被调用一次以上
     */
    public void connect(final IMCallback callback) {
        // Each call rebuilds the client through createClient, reloads the conversation list if
        // needed, then opens asynchronously. The callback gets exactly one onError or onSuccess on
        // every path.
        TLog.logInfo("openClient 被调用");
        createClient();

        if(client==null) {
            callback.onError(new AVException(211,"client not ready"));
        } else {
            //对话列表管理器如果没有的话，则根据之前保存的信息（有的话）来生成
            if (conversationList == null || !clientId.equals(conversationList.getClientId())) {
                // Seeds the list from the saved "mConversationList" entry for this client id. If
                // anything throws, an empty list is made, so conversationList is non-null once
                // this block ends.
                try {
                    Map<String, Object> info = loadSaveInfo();
                    conversationList = new IMConversationList(clientId, (Map<String, Object>) info.get("mConversationList"));
                } catch (Exception e) {
                    conversationList = new IMConversationList(clientId,null);
                }
            }

            //打开聊天客户端
            TLog.logInfo("client.open调用");
            // The open completes asynchronously; until done reports success, getOpenedClient still
            // returns null.
            client.open(new AVIMClientCallback() {

                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                    TLog.logInfo("client.open调用返回");
                    if (e != null) {
                        TLog.logInfo("调用LeanCloud客户端打开失败");
                        TLog.logInfo(e.getMessage());
                        e.printStackTrace();
                        callback.onError(e);
                        TLog.logInfo("回调失败，回调完成");
                    } else {
                        TLog.logInfo("调用LeanCloud客户端打开成功");
                        // opened is set only here, after the server confirms, so the query methods
                        // refuse to run before this point.
                        opened = true;
                        callback.onSuccess(null);
                        TLog.logInfo("回调成功，回调完成");
                    }
                }
            });
        }
    }

    /**
     * 关闭聊天客户端，在此期间，只收消息不发消息
     */
    public void closeClient(final AVIMClientCallback callback) {
        TLog.logInfo("调用closeClient");
        // With no client there is nothing to close; the method returns without calling back.
        if (client == null)
            return;
        TLog.logInfo("调用closeClient开始");
        // The client is kept in a local variable and the fields are cleared before the
        // asynchronous close. Calls made during the close already see no opened client and report
        // error 211.
        AVIMClient c = client;
        client = null;
        clientId = null;
        opened = false;
        conversationList = null;

        c.close(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                TLog.logInfo("调用closeClient完成");
                callback.done(avimClient, e);
            }
        });
    }

    /**
     * 获取会话列表
     * @return
     */
    public IMConversationList getConversationList() {
        return conversationList;
    }

    /**
     * 在客户端准备好的情况下调用回调中的onSuccess
     * @param callback
     */
    public void runWhenReady(IMCallback callback) {
        TLog.logInfo("runWhenReady 调用");
        // Succeeds at once if the client is already open; otherwise the result of openClient
        // reaches the same callback later.
        if(getOpenedClient() != null)
            callback.onSuccess(null);
        else
            connect(callback);
    }

    /**
     * 载入已经加入的聊天室列表
     * @param callback 回调函数，回调时回传参数是IMConversationList
     */
    public void loadConversationList(IMCallback callback) {
        loadConversations(0, callback);
    }

    public void loadConversations(int skip,final IMCallback callback) {
        // Finds conversations that include this client id, skipping the first skip results for
        // paging. On success the shared list is refreshed and passed to onSuccess.
        AVIMClient c = getOpenedClient();
        if(c == null) {
            callback.onError(new AVException(211,"client not ready"));
        } else {
            // The query-cache flag is global to the SDK; loadHistoryMessages turns it off, so whichever
            // method ran last decides it.
            AVIMClient.setMessageQueryCacheEnable(true);
            AVIMConversationQuery query = c.getQuery();
            List<String> l = new ArrayList<String>();
            l.add(clientId);
            query.containsMembers(l);
            query.skip(skip);
            query.findInBackground(new AVIMConversationQueryCallback() {
                @Override
                public void done(List<AVIMConversation> conversations, AVIMException e) {
                    if(e!=null) {
                        callback.onError(e);
                    } else {
                        // A null or empty result becomes an empty list, so refresh always receives
                        // a list. For example, no conversations gives refresh with zero items.
                        if(conversations==null || conversations.size()<=0) {
                            conversations = new ArrayList<AVIMConversation>();
                        }
                        TLog.logInfo("conversation"+conversations.size());
                        conversationList.refresh(conversations);
                        callback.onSuccess(conversationList);
                    }
                }
            });
        }
    }

    /**
     * 通过聊天室id获取会话
     * @param id
     * @return
     */
    public IMConversation getConversation(String id) {
        // Synchronous: it wraps the SDK conversation for this id through upsertConversation, so
        // repeated calls reuse the same list entry. Returns null when the client is not open.
        AVIMClient c = getOpenedClient();
        if(c == null) {
            TLog.logInfo("不是有效的client");
            return null;
        } else {
            AVIMConversation conversation = c.getConversation(id);
            return conversationList.upsertConversation(conversation);
        }
    }

    /**
     * 根据聊天室名称来搜索已存在的聊天室
     * @param name
     * @param callback
     */
    public void queryConversationByName(String name, final IMCallback callback) {
        // Matches on the conversation name and uses only the first result. If nothing matches,
        // onSuccess gets null rather than onError being called.
        AVIMClient c = getOpenedClient();
        if(c == null) {
            callback.onError(new AVException(211,"client not ready"));
        } else {
            AVIMConversationQuery query = c.getQuery();
            query.whereEqualTo("name",name);
            query.findInBackground(new AVIMConversationQueryCallback() {
                @Override
                public void done(List<AVIMConversation> conversations, AVIMException e) {
                    if(e!=null) {
                        callback.onError(e);
                    } else {
                        IMConversation ret = null;
                        if(conversations!=null && conversations.size()>0) {
                            AVIMConversation conversation = conversations.get(0);
                            ret = conversationList.upsertConversation(conversation);
                        }
                        callback.onSuccess(ret);
                    }
                }
            });
        }
    }

    /**
     * 找出与用户的私有聊天室
     * @param peerId
     * @param callback
     */
    public void findConversationByPeer(String peerId,final IMCallback callback) {
        // Builds the same two-member name that createConversation uses, so a conversation it
        // created can be found again by name. The open-client check is left to
        // queryConversationByName.
        List<String> ids = new ArrayList<String>();
        ids.add(clientId);
        ids.add(peerId);
        String name = IMConversation.toName(ids);

        queryConversationByName(name,callback);
    }

    /**
     * 创建对话
     * @param peer
     * @param callback
     */
    public void createConversation(IMMember peer,final IMCallback callback) {
        // The conversation gets a name built from both ids, plus a userInfo attribute keyed by
        // member id. That attribute holds each member's id, username, avatar and an unread value
        // of 0.
        final AVIMClient c = getOpenedClient();
        if(c == null) {
            callback.onError(new AVException(211,"client not ready"));
        } else {
            List<String> ids = new ArrayList<String>();
            ids.add(getClientId());
            ids.add(peer.getId());
            String name = IMConversation.toName(ids);

            //创建的时候，顺便把两个人的信息都放入属性
            Map<String, Object> peerMap = peer.toMap();
            // The user's own entry comes from the locally loaded user, with the avatar id turned
            // into a URL by URLsUtils.getQiniuUrl.
            User user = appContext.loadUser();
            IMMember selfMember = new IMMember(user.getId()+"",user.getUsername(),
                    URLsUtils.getQiniuUrl(user.getAvatar_id(),true));
            Map<String, Object> selfMap = selfMember.toMap();

            Map<String,Map<String,Object>> userInfo = new HashMap<String, Map<String, Object>>();
            userInfo.put(peer.getId(),peerMap);
            userInfo.put(selfMember.getId(),selfMap);
            Map<String,Object> attr = new HashMap<String, Object>();
            attr.put("userInfo",userInfo);

            c.createConversation(ids, name, attr, new AVIMConversationCreatedCallback() {

                @Override
                public void done(AVIMConversation conversation, AVIMException e) {
                    if (e != null) {
                        callback.onError(e);
                    } else {
                        //callback里回传的应该是新的IMConversation对象
                        IMConversation newconversation = conversationList.upsertConversation(conversation);
                        callback.onSuccess(newconversation);
                    }
                }
            });
        }
    }

    /**
     * 发送消息
     * @param msg
     */
    public IMMessage sendTextMessage(IMConversation conversation,String msg,final IMCallback callback) {
        // Returns the wrapped message right away, before the send finishes; delivery success or
        // failure arrives only through the callback. The client's open state is not checked.
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(msg);

        conversation.getConversation().sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e != null) {
                    callback.onError(e);
                } else {
                    callback.onSuccess(null);
                }
            }
        });

        return new IMMessage(message);
    }

    /**
     * 载入后续消息
     * @param conversation
     * @param timestamp
     * @param interval
     * @param lastUnreadTime
     * @param callback
     */
    public void loadHistoryMessages(IMConversation conversation, long timestamp, int interval,final long lastUnreadTime, final IMCallback callback) {
        // Passes timestamp and interval to the SDK query as its time bound and count, then keeps
        // only text messages newer than lastUnreadTime. For example, with lastUnreadTime 1000 a
        // message stamped 1000 is dropped and one stamped 1001 is kept.
        try {
            // Turns off the SDK's message-query cache for the whole client, including for later
            // loadConversations calls until it is turned on again.
            AVIMClient.setMessageQueryCacheEnable(false);
            conversation.getConversation().queryMessages(null, timestamp, interval, new AVIMMessagesQueryCallback() {
                @Override
                public void done(List<AVIMMessage> avimMessages, AVIMException e) {
                    if (e != null) {
                        callback.onError(e);
                    } else {
                        if(avimMessages==null) avimMessages = new ArrayList<AVIMMessage>();

                        List<AVIMTextMessage> goodList = new ArrayList<AVIMTextMessage>();
                        //只保留文本类消息
                        for(AVIMMessage avimMessage:avimMessages) {
                            if(!(avimMessage instanceof AVIMTextMessage)) {
                                TLog.logInfo("跳过非文本消息");
                                continue;
                            }

                            if(avimMessage.getTimestamp() <= lastUnreadTime) {
                                TLog.logInfo("扔掉清除前的消息");
                                continue;
                            }

                            goodList.add((AVIMTextMessage)avimMessage);
                        }

                        IMMessageList retList = new IMMessageList(goodList);
                        callback.onSuccess(retList);
                    }
                }
            });
        } catch(Exception e) {
            // Exceptions thrown while starting the query are also sent to onError, so the callback
            // fires on every path.
            TLog.logWarn("系统错误");
            e.printStackTrace();
            callback.onError(e);
        }
    }

    /**
     * 设置聊天整个聊天室整体已读
     * @param roomId
     * @param callback
     */
    public void clearUnreadMessages(String roomId,final IMCallback callback) {
        // Calls the cloud function resetUnread with roomId and clientId. The broadcast and local
        // save run at once, without waiting for the cloud result.
        Map<String,String> data = new HashMap<String, String>();
        data.put("roomId",roomId);
        data.put("clientId",getClientId());
        AVCloud.callFunctionInBackground("resetUnread", data, new FunctionCallback() {
            @Override
            public void done(Object o, AVException e) {
                if(e==null) {
                    callback.onSuccess(o);
                } else {
                    callback.onError(e);
                }
            }
        });
        //广播通知以更新未读标志
        UIHelper.broadcastNotice("inner.notice", (Notice) null);
        saveInfo();
    }

    /**
     * 设置聊天整个聊天室清空时间起点
     * @param roomId
     * @param callback
     */
    public void clearHistoryMessages(String roomId,final IMCallback callback) {
        // Calls the cloud function setClearTime with roomId and clientId; no local state changes
        // here, and the outcome goes only to the callback.
        Map<String,String> data = new HashMap<String, String>();
        data.put("roomId",roomId);
        data.put("clientId",getClientId());
        AVCloud.callFunctionInBackground("setClearTime", data, new FunctionCallback() {
            @Override
            public void done(Object o, AVException e) {
                if(e==null) {
                    callback.onSuccess(o);
                } else {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * 删除房间
     * @param roomId
     * @param callback
     */
    public void deleteRoom(String roomId,final IMCallback callback) {
        // Calls the cloud function deleteRoom with roomId and clientId; the local conversation
        // list is not changed here.
        Map<String,String> data = new HashMap<String, String>();
        data.put("roomId",roomId);
        data.put("clientId",getClientId());
        AVCloud.callFunctionInBackground("deleteRoom", data, new FunctionCallback() {
            @Override
            public void done(Object o, AVException e) {
                if(e==null) {
                    callback.onSuccess(o);
                } else {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Returns null when no client is set up, for example before login or after closeClient.
     */
    public String getSaveFileName() {
        if(clientId == null)
            return null;

        return String.format(saveFileFormat,clientId);
    }

    /**
     * 保存信息到本地文件
     */
    public void saveInfo() {
        // Saves the list's data under the same "mConversationList" key that openClient reads back.
        // Any exception is only printed, including when conversationList is null after
        // closeClient.
        try {
            Map<String, Object> m = new HashMap<String, Object>();
            m.put("mConversationList", conversationList.getSaveInfo());

            JSONObject obj = new JSONObject(m);
            String str = obj.toString();
            TLog.logInfo("写入的saveinfo字符串：" + str);
            FileUtil.writeFile(AppContext.getInstance(), getSaveFileName(), str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the list and tells listening screens, after a conversation's state (such as its
     * block flags) changed.
     */
    public void notifyConversationChanged() {
        saveInfo();
        UIHelper.broadcastNotice("inner.notice", (Notice) null);
    }

    /**
     * 从本地文件载入
     * @return
     */
    protected Map<String, Object> loadSaveInfo() {
        // Never returns null: a missing or blank file, or a parse error, yields an empty map.
        Map<String, Object> ret = null;
        try {
            String str = FileUtil.readFile(AppContext.getInstance(), getSaveFileName());
            TLog.logInfo("读出的saveinfo字符串：" + str);
            if (!StringUtils.isEmpty(str)) {
                ret = StringUtils.toMap(new JSONObject(str));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == null) {
            ret = new HashMap<String, Object>();
        }
        return ret;
    }

    /**
     * 获取已打开的client对象
     * @return
     */
    private AVIMClient getOpenedClient() {
        // Both conditions are required: a client that exists but is still opening, or failed to
        // open, counts as not ready.
        return (client!=null && opened==true) ? client : null;
    }

    //message based dispatching
    protected HashMap<String,IMMessageHandler> handlers;
    /**
     * Handlers are keyed by conversation id, so at most one handler receives each conversation's
     * live messages.
     */
    public static interface IMMessageHandler {
        //处理消息的函数
        public void onMessageReceived(IMMessage message);

        //用于消息dispatch的对话id
        public String getConversationId();
    }

    public void setMessageHandler(IMMessageHandler handler){
        // Registering a second handler for the same conversation id replaces the first.
        handlers.put(handler.getConversationId(),handler);
    }

    public void removeMessageHandler(IMMessageHandler handler){
        // Removes by conversation id, so it drops whichever handler is currently registered for
        // that id, even if it is a different object.
        handlers.remove(handler.getConversationId());
    }

    /**
     * Returns true once a handler has taken the message. onMessage still raises a notification
     * when the app is in the background.
     */
    protected boolean dispatchMessage(IMMessage msg) {
        String cid = msg.getConversationId();
        IMMessageHandler handler = handlers.get(cid);
        if (handler == null) {
            return false;
        }
        handler.onMessageReceived(msg);
        return true;
    }
}
