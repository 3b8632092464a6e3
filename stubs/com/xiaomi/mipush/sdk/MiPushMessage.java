/*
 * Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.MiPushMessage: a pushed message.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private final String title;
    private final String content;
    private final String topic;
    private final String alias;
    private final HashMap<String, String> extra;
    private final boolean notified;

    public MiPushMessage(String title, String content, String topic, String alias, Map<String, String> extra,
            boolean notified) {
        this.title = title;
        this.content = content;
        this.topic = topic;
        this.alias = alias;
        this.extra = extra == null ? new HashMap<String, String>() : new HashMap<String, String>(extra);
        this.notified = notified;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public boolean isNotified() {
        return notified;
    }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + title + ", content=" + content + ", topic=" + topic + ", alias=" + alias
                + ", extra=" + extra + ", notified=" + notified + "}";
    }
}
