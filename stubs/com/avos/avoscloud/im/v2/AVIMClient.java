/*
 * Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMClient (realtime IM needs LeanCloud's
 * servers). Together with AVIMConversation it is a small chat service in this process: one client
 * per id; open/close; conversations created by a client and found by members or name (getQuery);
 * messages sent are stored, returned by queries and handed to the registered message handlers of
 * every other member whose client is open. Callbacks are posted on the main looper.
 */
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.SignatureFactory;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AVIMClient {
    private static final Map<String, AVIMClient> clients = new HashMap<String, AVIMClient>();
    /** Every conversation of the service by id, in creation order. */
    static final Map<String, AVIMConversation.Room> rooms = new LinkedHashMap<String, AVIMConversation.Room>();
    private static int nextConversationId = 1;
    private static SignatureFactory signatureFactory;
    private static boolean messageQueryCacheEnabled = true;

    private final String clientId;
    private final Map<String, AVIMConversation> conversations = new HashMap<String, AVIMConversation>();
    boolean opened;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = clients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            clients.put(clientId, client);
        }
        return client;
    }

    /** The open client with this id, or null. */
    static synchronized AVIMClient getOpenedClient(String clientId) {
        AVIMClient client = clients.get(clientId);
        return client != null && client.opened ? client : null;
    }

    public static void setSignatureFactory(SignatureFactory factory) {
        signatureFactory = factory;
    }

    public static void setMessageQueryCacheEnable(boolean enable) {
        messageQueryCacheEnabled = enable;
    }

    public String getClientId() {
        return clientId;
    }

    public void open(final AVIMClientCallback callback) {
        final AVIMException error = AVOSCloud.getApplicationId() == null
                ? new AVIMException(119, "AVOSCloud.initialize was not called") : null;
        if (error == null) {
            opened = true;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.done(AVIMClient.this, error);
            }
        });
    }

    public void close(final AVIMClientCallback callback) {
        opened = false;
        post(new Runnable() {
            @Override
            public void run() {
                callback.done(AVIMClient.this, null);
            }
        });
    }

    public AVIMConversationQuery getQuery() {
        return new AVIMConversationQuery(this);
    }

    /** This client's view of a stored conversation, or null when there is none with this id. */
    public synchronized AVIMConversation getConversation(String conversationId) {
        AVIMConversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            AVIMConversation.Room room;
            synchronized (AVIMClient.class) {
                room = rooms.get(conversationId);
            }
            if (room == null) {
                return null;
            }
            conversation = new AVIMConversation(this, room);
            conversations.put(conversationId, conversation);
        }
        return conversation;
    }

    /** Stores a new conversation whose members are the given ids plus this client. */
    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
            final AVIMConversationCreatedCallback callback) {
        if (!opened) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.done(null, new AVIMException(211, "client not open"));
                }
            });
            return;
        }
        List<String> all = new ArrayList<String>();
        for (String member : members) {
            if (!all.contains(member)) {
                all.add(member);
            }
        }
        if (!all.contains(clientId)) {
            all.add(clientId);
        }
        AVIMConversation.Room room;
        synchronized (AVIMClient.class) {
            room = new AVIMConversation.Room("conv" + (nextConversationId++), name, clientId, all,
                    attributes == null ? new HashMap<String, Object>() : new HashMap<String, Object>(attributes),
                    new Date());
            rooms.put(room.id, room);
        }
        final AVIMConversation conversation = getConversation(room.id);
        post(new Runnable() {
            @Override
            public void run() {
                callback.done(conversation, null);
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
