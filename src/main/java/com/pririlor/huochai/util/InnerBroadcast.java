/*
 * Routes in-process events by action string through one shared singleton. A receiver is listed
 * under every action its getActions returns. dispatch calls each listed receiver in registration
 * order, and unregister removes it again, so getActions must give the same actions at both times.
 */
package com.pririlor.huochai.util;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内部广播
 */
public class InnerBroadcast {

    public static interface Receiver {
        public String[] getActions();
        public void onReceive(String action, Intent intent);
    }

    private static InnerBroadcast instance = new InnerBroadcast();
    public static InnerBroadcast getInstance() {
        return instance;
    }

    /**
     * Maps each action to its receivers. Registering a receiver twice lists it twice, so it is
     * called twice per dispatch.
     */
    private Map<String,List<Receiver>> receivers = new HashMap<>();

    private InnerBroadcast() {
    }

    public void register(Receiver receiver) {
        String[] actions = receiver.getActions();
        for(String action : actions) {
            List<Receiver> list = receivers.get(action);
            if(list==null) {
                list = new ArrayList<>();
                receivers.put(action, list);
            }
            list.add(receiver);
        }
    }

    public void unregister(Receiver receiver) {
        String[] actions = receiver.getActions();
        for(String action : actions) {
            List<Receiver> list = receivers.get(action);
            if(list!=null) {
                list.remove(receiver);
            }
            // Empty lists are dropped, so the map holds only actions that still have listeners.
            if(list==null || list.size()==0) {
                receivers.remove(action);
            }
        }
    }

    public void dispatch(String action, Intent intent) {
        List<Receiver> list = receivers.get(action);
        if(list!=null) {
            for(Receiver r : list) {
                try {
                    r.onReceive(action, intent);
                } catch(Exception e) {
                    TLog.logInfoWithTag("InnerBroadcast", e.getMessage());
                }
            }
        }
    }
}
