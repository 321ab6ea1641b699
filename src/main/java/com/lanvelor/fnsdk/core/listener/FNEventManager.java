/*
 * Keeps one process-wide map from event name to listeners. addListener appends under the instance
 * lock. notifyAll copies the list under that lock and then calls each listener outside it, so a
 * listener can add listeners during its callback without breaking the loop.
 */
package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The FN SDK's events ("reg", "login", "pay", "create_order"): the tool plug-ins listen to them
 * through SsjjFNSDK.invoke("addFNEventListener").
 */
public class FNEventManager {
    private static FNEventManager instance;
    private final Map<String, List<SsjjFNListener>> listeners = new HashMap<String, List<SsjjFNListener>>();

    public static synchronized FNEventManager getInstance() {
        if (instance == null) {
            instance = new FNEventManager();
        }
        return instance;
    }

    public synchronized void addListener(String eventName, SsjjFNListener listener) {
        List<SsjjFNListener> list = listeners.get(eventName);
        if (list == null) {
            list = new ArrayList<SsjjFNListener>();
            listeners.put(eventName, list);
        }
        // Duplicates are not checked, so a listener added twice is called twice per event.
        list.add(listener);
    }

    /** Each listener of the event gets onCallback(1, eventName, data). */
    public void notifyAll(String eventName, SsjjFNParams data) {
        List<SsjjFNListener> list;
        synchronized (this) {
            // An event with no listeners gives an empty list, and notifyAll then does nothing.
            list = listeners.containsKey(eventName) ? new ArrayList<SsjjFNListener>(listeners.get(eventName)) : new ArrayList<SsjjFNListener>();
        }
        for (SsjjFNListener listener : list) {
            listener.onCallback(1, eventName, data);
        }
    }
}
