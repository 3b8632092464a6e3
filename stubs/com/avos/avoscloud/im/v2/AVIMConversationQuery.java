/*
 * Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMConversationQuery over the in-memory chat
 * service: conversations that hold all given members and whose "name" (or another key: creator or
 * an attribute) equals the given value, newest activity first, after skip.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMConversationQuery {
    private final AVIMClient client;
    private final List<String> members = new ArrayList<String>();
    private final Map<String, Object> equalTo = new HashMap<String, Object>();
    private int skip;

    AVIMConversationQuery(AVIMClient client) {
        this.client = client;
    }

    public AVIMConversationQuery containsMembers(List<String> memberIds) {
        members.addAll(memberIds);
        return this;
    }

    public AVIMConversationQuery whereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    public AVIMConversationQuery skip(int skip) {
        this.skip = skip;
        return this;
    }

    public void findInBackground(final AVIMConversationQueryCallback callback) {
        List<AVIMConversation.Room> found = new ArrayList<AVIMConversation.Room>();
        synchronized (AVIMClient.class) {
            for (AVIMConversation.Room room : AVIMClient.rooms.values()) {
                if (room.members.containsAll(members) && matches(room)) {
                    found.add(room);
                }
            }
        }
        Collections.sort(found, new Comparator<AVIMConversation.Room>() {
            @Override
            public int compare(AVIMConversation.Room a, AVIMConversation.Room b) {
                return activity(b).compareTo(activity(a));
            }
        });
        final List<AVIMConversation> result = new ArrayList<AVIMConversation>();
        for (int i = skip; i < found.size(); i++) {
            result.add(client.getConversation(found.get(i).id));
        }
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                // The result always goes back with a null exception and the query never fails
                // here, whereas the LeanCloud SDK can hand the callback an AVIMException when the
                // query fails.
                callback.done(result, null);
            }
        });
    }

    private boolean matches(AVIMConversation.Room room) {
        for (Map.Entry<String, Object> e : equalTo.entrySet()) {
            Object actual = "name".equals(e.getKey()) ? room.name
                    : "creator".equals(e.getKey()) ? room.creator
                    : room.attributes.get(e.getKey().startsWith("attr.") ? e.getKey().substring(5) : e.getKey());
            if (actual == null ? e.getValue() != null : !actual.equals(e.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static Long activity(AVIMConversation.Room room) {
        return (room.lastMessageAt != null ? room.lastMessageAt : room.createdAt).getTime();
    }
}
