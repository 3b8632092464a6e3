/*
 * Holds a bounded, first-in-first-out window of recent ActionData entries and serializes it as a
 * JSON array of each action's own JSON. The capacity comes from AgentConfig when the list is
 * built.
 */
package com.networkbench.agent.impl.crash.action;

import com.networkbench.agent.impl.config.AgentConfig;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.AgentLoggerFactory;
import com.networkbench.com.google.gson.JsonArray;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActionList extends HarvestableArray {
    private static final AgentLogger log = AgentLoggerFactory.getLogger();
    private List<ActionData> actions;
    private int maxSize;

    /**
     * A positive configured count is used as given, and zero becomes 100. With a negative count,
     * actions stays null and addAction ignores every call.
     */
    public ActionList() {
        maxSize = AgentConfig.getInstance().getMaxActionCount();
        if (maxSize > 0) {

            this.actions = new LinkedList<ActionData>();
        }
        if (maxSize == 0) {
            maxSize = 100;
            this.actions = new LinkedList<ActionData>();
        }
    }

    public synchronized void addAction(ActionData action) {
        if (this.actions == null) {
            return;
        }
        // When the list is full, the oldest entry at index 0 is dropped before appending. With
        // maxSize 3, [a,b,c] plus d gives [b,c,d].
        if (this.actions.size() >= maxSize && maxSize != 0) {
            // 《移除action》
            ActionData actionData = this.actions.remove(0);
            // 《添加action》
            this.actions.add(action);
        } else {
            this.actions.add(action);
        }
    }

    /**
     * Returns null when the list holds no action. Otherwise the index is passed to the list
     * unchecked.
     */
    public ActionData getAction(int index) {
        if (actions == null || actions.isEmpty()) {
            return null;
        }
        return actions.get(index);
    }

    public synchronized boolean removeAction(ActionData action) {
        boolean isSuccess = false;
        if (actions != null) {
            isSuccess = this.actions.remove(action);
        }
        return isSuccess;
    }

    public void clearActions() {
        if (this.actions == null) {
            return;
        }
        this.actions.clear();
    }

    public int size() {
        if (this.actions == null) {
            return 0;
        }
        return this.actions.size();
    }

    @Override
    public JsonArray toJsonArray() {
        JsonArray actions = new JsonArray();
        // Iterates over a copy, so actions added or removed during serialization do not disturb
        // the loop.
        LinkedList<ActionData> lActions;
        synchronized (this) {
            lActions = this.actions == null ? new LinkedList<ActionData>() : new LinkedList<ActionData>(this.actions);
        }
        // 《获取action上报信息》
        Iterator<ActionData> it = lActions.iterator();
        while (it.hasNext()) {
            actions.add(it.next().toJson());
        }
        return actions;
    }
}
