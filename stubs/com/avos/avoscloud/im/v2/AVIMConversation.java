/*
 * Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMConversation: one client's view of a
 * conversation of the in-memory chat service (see AVIMClient). Sending stores the message (id,
 * sender, monotonic timestamp), answers the sender and hands the message to the message handlers
 * of every other member whose client is open; queryMessages and getLastMessage read the stored
 * messages back.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMSingleMessageQueryCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AVIMConversation {
    /** The shared state of a conversation; every client's view reads and changes the same Room. */
    static class Room {
        final String id;
        final String name;
        final String creator;
        final List<String> members;
        final Map<String, Object> attributes;
        final List<AVIMMessage> messages = new ArrayList<AVIMMessage>();
        final Date createdAt;
        Date lastMessageAt;

        Room(String id, String name, String creator, List<String> members, Map<String, Object> attributes,
                Date createdAt) {
            this.id = id;
            this.name = name;
            this.creator = creator;
            this.members = members;
            this.attributes = attributes;
            this.createdAt = createdAt;
        }
    }

    private static int nextMessageId = 1;
    private static long lastTimestamp;

    private final AVIMClient client;
    final Room room;

    AVIMConversation(AVIMClient client, Room room) {
        this.client = client;
        this.room = room;
    }

    public String getConversationId() {
        return room.id;
    }

    public String getName() {
        return room.name;
    }

    public String getCreator() {
        return room.creator;
    }

    public List<String> getMembers() {
        synchronized (AVIMClient.class) {
            return new ArrayList<String>(room.members);
        }
    }

    public Object getAttribute(String key) {
        synchronized (AVIMClient.class) {
            return room.attributes.get(key);
        }
    }

    public void setAttribute(String key, Object value) {
        synchronized (AVIMClient.class) {
            room.attributes.put(key, value);
        }
    }

    public Date getLastMessageAt() {
        return room.lastMessageAt;
    }

    public void sendMessage(final AVIMMessage message, final AVIMConversationCallback callback) {
        if (!client.opened) {
            AVIMClient.post(new Runnable() {
                @Override
                public void run() {
                    callback.done(new AVIMException(211, "client not open"));
                }
            });
            return;
        }
        List<String> receivers = new ArrayList<String>();
        synchronized (AVIMClient.class) {
            message.messageId = "msg" + (nextMessageId++);
            message.conversationId = room.id;
            message.from = client.getClientId();
            lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
            message.timestamp = lastTimestamp;
            room.messages.add(message);
            room.lastMessageAt = new Date(message.timestamp);
            for (String member : room.members) {
                if (!member.equals(client.getClientId())) {
                    receivers.add(member);
                }
            }
        }
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                callback.done(null);
            }
        });
        for (String member : receivers) {
            final AVIMClient receiver = AVIMClient.getOpenedClient(member);
            if (receiver != null) {
                final AVIMConversation view = receiver.getConversation(room.id);
                AVIMClient.post(new Runnable() {
                    @Override
                    public void run() {
                        AVIMMessageManager.deliver(message, view, receiver);
                    }
                });
            }
        }
    }

    /**
     * Up to limit stored messages sent before timestamp (all of them when timestamp is 0 or less),
     * the latest ones, oldest first. messageId only marks the position in the SDK and is not needed here.
     */
    public void queryMessages(String messageId, long timestamp, int limit, final AVIMMessagesQueryCallback callback) {
        final List<AVIMMessage> result = new ArrayList<AVIMMessage>();
        synchronized (AVIMClient.class) {
            for (AVIMMessage message : room.messages) {
                if (timestamp <= 0 || message.timestamp < timestamp) {
                    result.add(message);
                }
            }
        }
        while (limit > 0 && result.size() > limit) {
            result.remove(0);
        }
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                callback.done(result, null);
            }
        });
    }

    public void getLastMessage(final AVIMSingleMessageQueryCallback callback) {
        final AVIMMessage last;
        synchronized (AVIMClient.class) {
            last = room.messages.isEmpty() ? null : room.messages.get(room.messages.size() - 1);
        }
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                callback.done(last, null);
            }
        });
    }

    /** Takes this client out of the members. */
    public void quit(final AVIMConversationCallback callback) {
        synchronized (AVIMClient.class) {
            room.members.remove(client.getClientId());
        }
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                callback.done(null);
            }
        });
    }
}
