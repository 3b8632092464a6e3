/*
 * Records one user interaction on a view: action name, view class, view id and visible text,
 * stamped with the seconds elapsed since the agent's configured start time. The record is
 * serialized as a positional JSON array for reporting through the harvest layer.
 */
package com.networkbench.agent.impl.crash.action;

import com.networkbench.agent.impl.config.AgentConfig;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonElement;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.util.concurrent.TimeUnit;

public class ActionData extends HarvestableArray {
    // action发生的时间
    private long timeStamp;

    private String actionName;
    private String viewClass;
    private String viewId;
    private String text;

    public enum ActionType {
        OnClick,
        OnTouch;
    }

    public ActionData(String actionName, String viewClass, String viewId, String text) {

        // Whole seconds since agent start, not wall-clock time. For example, a current time of
        // 1000 s and a start of 940 s store 60.
        this.timeStamp = currentTimeSeconds() - AgentConfig.getInstance().getStartTimeSeconds();
        this.actionName = actionName;
        this.viewClass = viewClass;
        this.viewId = viewId;
        if (text == null) {
            this.text = null;
        } else {
            // Text longer than 100 characters is cut to its first 101 characters; shorter text and
            // null are kept as given.
            if (text.length() > 100) {
                try {
                    text = text.substring(0, 101);
                } catch (Exception e) {
                }
            }
            this.text = text;
        }
    }

    /**
     * Converting from milliseconds truncates toward zero, so 1999 ms gives 1 s.
     */
    private long currentTimeSeconds() {
        return TimeUnit.SECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    /**
     * The array always has five slots, in the order name, timestamp, view class, view id, text. A
     * null field is added as a JSON null, so readers can rely on fixed positions.
     */
    @Override
    public JsonArray toJsonArray() {
        JsonArray json = new JsonArray();
        if (this.actionName != null) {
            json.add(new JsonPrimitive(actionName));
        } else {
            json.add((JsonElement) null);
        }
        json.add(new JsonPrimitive(timeStamp));
        if (this.viewClass != null) {
            json.add(new JsonPrimitive(viewClass));
        } else {
            json.add((JsonElement) null);
        }
        if (this.viewId != null) {
            json.add(new JsonPrimitive(viewId));
        } else {
            json.add((JsonElement) null);
        }

        if (this.text != null) {
            json.add(new JsonPrimitive(text));
        } else {
            json.add((JsonElement) null);
        }
        return json;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getViewClass() {
        return viewClass;
    }

    public void setViewClass(String viewClass) {
        this.viewClass = viewClass;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
