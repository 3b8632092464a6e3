/*
 * Stand-in for LeanCloud's com.avos.avoscloud.AVCloud (cloud functions on LeanCloud's servers). It
 * runs the three functions the app calls against the in-memory chat service, keeping the per-member
 * entries of a conversation's "userInfo" attribute the way the app reads them back (IMMember):
 * resetUnread sets unread 0 and resetUnreadTime, setClearTime sets clearTime, deleteRoom takes the
 * client out of the conversation. The result is posted on the main looper.
 */
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import java.util.HashMap;
import java.util.Map;

public class AVCloud {

    public static <T> void callFunctionInBackground(String name, Map<String, ?> params,
            final FunctionCallback<T> callback) {
        String roomId = params == null ? null : (String) params.get("roomId");
        String clientId = params == null ? null : (String) params.get("clientId");
        AVIMConversation conversation = (roomId == null || clientId == null) ? null
                : AVIMClient.getInstance(clientId).getConversation(roomId);
        AVException error = null;
        if (!"resetUnread".equals(name) && !"setClearTime".equals(name) && !"deleteRoom".equals(name)) {
            error = new AVException(1, "unknown cloud function: " + name);
        } else if (conversation == null) {
            error = new AVException(101, "conversation not found: " + roomId);
        } else if ("deleteRoom".equals(name)) {
            conversation.quit(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    callback.done(null, e);
                }
            });
            return;
        } else {
            Map<String, Object> member = memberInfo(conversation, clientId);
            if ("resetUnread".equals(name)) {
                member.put("unread", 0);
                member.put("resetUnreadTime", System.currentTimeMillis());
            } else {
                member.put("clearTime", System.currentTimeMillis());
            }
        }
        final AVException result = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(null, result);
            }
        });
    }

    /** The member's entry in the conversation's "userInfo" attribute, created when missing. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> memberInfo(AVIMConversation conversation, String clientId) {
        Map<String, Object> userInfo = (Map<String, Object>) conversation.getAttribute("userInfo");
        if (userInfo == null) {
            userInfo = new HashMap<String, Object>();
            conversation.setAttribute("userInfo", userInfo);
        }
        Map<String, Object> member = (Map<String, Object>) userInfo.get(clientId);
        if (member == null) {
            member = new HashMap<String, Object>();
            member.put("id", clientId);
            userInfo.put(clientId, member);
        }
        return member;
    }
}
