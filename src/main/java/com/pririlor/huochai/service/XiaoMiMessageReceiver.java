/*
 * Receives Mi push callbacks for this app. A pass-through message becomes an intent for
 * MainActivity that says which tab or page to open. Unless the message was created before the
 * matching time from NoticeFragment, it may raise a system notification through AppContext and is
 * counted in a NoticeEvent for EventBus. Command and registration results are reduced to a log
 * string and sent to the handler from AppContext.getXiaoMiHandler, whose XiaoMiHandler writes it
 * to the log. The fields keep the last registration id, alias, topic, account and accept window
 * reported to this receiver instance.
 */
package com.pririlor.huochai.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.Notice;
import com.pririlor.huochai.bean.NoticeCount;
import com.pririlor.huochai.event.NoticeEvent;
import com.pririlor.huochai.fragment.NoticeFragment;
import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class XiaoMiMessageReceiver extends PushMessageReceiver {

    /**
     * These hold the last values seen by this receiver instance, set from successful command
     * results or from a message's topic or alias.
     */
    private String regId;
    private String alias;
    private String topic;
    private String account;
    private String acceptStartTime;
    private String acceptEndTime;
    private String regAlias;
    private String regTopic;
    private String regAccount;
    private long lastMessageTime = -1;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        TLog.logInfoWithTag("com.pririlor.huochai", "onReceivePassThroughMessage is called. " + message.toString());
        String log = context.getString(R.string.recv_passthrough_message, message.getContent());
        TLog.logInfoWithTag("com.pririlor.huochai", log);

        // A message's topic is recorded in preference to its alias; with neither, both fields keep
        // their earlier values.
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }

        String actionType = message.getExtra().get("action_type");
        // A missing or empty action_type is treated as "notice", so every message takes at least
        // that branch.
        if (StringUtils.isEmpty(actionType)) {
            actionType = "notice"; // 默认
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("action_type", actionType);
        TLog.logInfoWithTag("action_type", actionType);
        
        if (actionType.equals("notice")) {
            // For notices the intent opens the notice tab at a URL built from msg_type, so
            // msg_type comment gives a path ending in /notices/msg/comment/. fetchNotices is
            // called so the counts refresh when the message arrives.
            String msgType = message.getExtra().get("msg_type");
            intent.putExtra("main_tab", "notice");
            intent.putExtra("url", "http://www.forum.example/notices/msg/" + msgType + "/");
            //刷新消息数量
            AppContext.getInstance().fetchNotices();
            
        } else if (actionType.equals("goto_page")) {
            // goto_page copies main_tab and url only when they are present and non-empty, so
            // MainActivity sees those extras missing otherwise. Any other action type leaves only
            // action_type on the intent.
            String main_tab = message.getExtra().get("main_tab");
            if (!StringUtils.isEmpty(main_tab)) {
                intent.putExtra("main_tab", main_tab);
            }
            
            String url = message.getExtra().get("url");
            if (!StringUtils.isEmpty(url)) {
                intent.putExtra("url", url);
            }
        } 

        String isShow = message.getExtra().get("show");
        TLog.logInfoWithTag("isShow", isShow);
        String strTime = message.getExtra().get("create_time");
        // create_time is read as seconds, possibly fractional, and converted to milliseconds:
        // "12.7" becomes 12 and then 12000. It must be present and numeric.
        BigDecimal time = new BigDecimal(strTime);
        long createtime = time.longValue()*1000;
        TLog.logInfo("createtime" + createtime);
        String type = message.getExtra().get("msg_type");
        TLog.logInfo("viewComment" + NoticeFragment.getCommentTime().getTime());
        // Comment, group and notice messages created before the time NoticeFragment keeps for
        // their kind are treated as already seen, with no notification and no count event. Other
        // types, and newer messages, go on to the last branch.
        if(type != null && type.equals("comment") && createtime < NoticeFragment.getCommentTime().getTime()){
            TLog.logInfoWithTag("comment", "notice viewed");
        }
        else if(type != null && type.equals("group") && createtime < NoticeFragment.getGroupTime().getTime()){
        }
        else if(type != null && type.equals("notice") && createtime < NoticeFragment.getBellTime().getTime()){
        }else{
            // Only show equal to "1" raises a system notification. anyway set to "true" adds the
            // boolean extra anyway to the intent handed to notifyMessage.
            if(isShow.equals( "1")) {
                String title = message.getTitle();
                String anyway = message.getExtra().get("anyway");
                    TLog.logInfoWithTag("title", title);
                    if(!StringUtils.isEmpty(anyway) && anyway.equals("true")){
                        intent.putExtra("anyway", true);
                    }
                    TLog.logInfoWithTag("message", message.getContent());
                AppContext.getInstance().notifyMessage(title, message.getContent(), intent);
            }
            Message msg = Message.obtain();
            msg.obj = log;
            TLog.logInfoWithTag("message", message.getContent());
            Notice notice = new Notice();
            NoticeCount noticeCount = new NoticeCount();
            // The count for the message's kind is set to 1 and the others stay at NoticeCount's
            // defaults; an unlisted or missing type gives a NoticeCount with nothing set.
            switch (type == null ? "" : type){
                case "comment":
                    noticeCount.setComment(1);
                    break;
                case "group":
                    noticeCount.setGroup(1);
                    break;
                case "notice":
                    noticeCount.setNotice(1);
                    break;
            }
            notice.setNotices(noticeCount);
            // The count reaches the default EventBus wrapped first in a Notice and then in a
            // NoticeEvent.
            EventBus.getDefault().post(new NoticeEvent(notice));
        }


    }

    /**
     * Only the topic or alias is recorded from a clicked notification; nothing is passed to the
     * handler.
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        TLog.logInfoWithTag("com.pririlor.huochai", "onNotificationMessageClicked is called. " + message.toString());
        String log = context.getString(R.string.click_notification_message, message.getContent());

        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }

        Message msg = Message.obtain();

        if (message.isNotified()) {
            msg.obj = log;
        }
    }

    /**
     * As with clicks, only the topic or alias is recorded from an arrived notification.
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v("com.pririlor.huochai", "onNotificationMessageArrived is called. " + message.toString());
        String log = context.getString(R.string.arrive_notification_message, message.getContent());
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }

        Message msg = Message.obtain();
        msg.obj = log;
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        TLog.logInfoWithTag("com.pririlor.huochai", "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // These are the first two command arguments, or null when the list is null or too short.
        // For example, accept-time carries its start and end as arguments 0 and 1.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log;
        if ("register".equals(command)) {
            // A result code of 0 means success for every command. Only then is the matching field
            // updated and the success string formatted with it.
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
                log = context.getString(R.string.register_success);
            } else {
                log = context.getString(R.string.register_fail);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                alias = cmdArg1;
                log = context.getString(R.string.set_alias_success, alias);
            } else {
                log = context.getString(R.string.set_alias_fail, message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                alias = cmdArg1;
                log = context.getString(R.string.unset_alias_success, alias);
            } else {
                log = context.getString(R.string.unset_alias_fail, message.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                account = cmdArg1;
                log = context.getString(R.string.set_account_success, account);
            } else {
                log = context.getString(R.string.set_account_fail, message.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                account = cmdArg1;
                log = context.getString(R.string.unset_account_success, account);
            } else {
                log = context.getString(R.string.unset_account_fail, message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
                log = context.getString(R.string.subscribe_topic_success, topic);
            } else {
                log = context.getString(R.string.subscribe_topic_fail, message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                // This is formatted with the topic field as last recorded, since this branch does
                // not read the arguments.
                log = context.getString(R.string.unsubscribe_topic_success, topic);
            } else {
                log = context.getString(R.string.unsubscribe_topic_fail, message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                acceptStartTime = cmdArg1;
                acceptEndTime = cmdArg2;
                log = context.getString(R.string.set_accept_time_success, acceptStartTime, acceptEndTime);
            } else {
                log = context.getString(R.string.set_accept_time_fail, message.getReason());
            }
        } else {
            // Unknown commands log only the reason from the message, which may be null; the
            // handler skips empty strings.
            log = message.getReason();
        }

        Message msg = Message.obtain();
        msg.obj = log;

        // The log text goes to the handler shared through AppContext, so it is written on that
        // handler's thread rather than in this callback.
        AppContext.getXiaoMiHandler().sendMessage(msg);
    }

    /**
     * This handles only the register command, the same way onCommandResult does, and stores regId
     * on success.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        TLog.logInfoWithTag("com.pririlor.huochai", "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
                log = context.getString(R.string.register_success);
            } else {
                log = context.getString(R.string.register_fail);
            }
        } else {
            log = message.getReason();
        }

        Message msg = Message.obtain();
        msg.obj = log;
        AppContext.getXiaoMiHandler().sendMessage(msg);
    }

    @SuppressLint("SimpleDateFormat")
    public static String currentTimeText() {
        // A new formatter is built on each call. hh is the 12-hour clock with no AM/PM marker, so
        // 14:05:09 prints as 02:05:09.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd hh:mm:ss");
        return dateFormat.format(new Date());
    }

    /**
     * It is created with no Looper argument, so it handles messages on the thread that constructs
     * it, and it logs each non-empty string it receives.
     */
    public static class XiaoMiHandler extends Handler {

        private Context context;

        public XiaoMiHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            String s = (String) msg.obj;
            if (!TextUtils.isEmpty(s)) {
                TLog.logInfoWithTag("message", s);
            }
        }

    }
}
