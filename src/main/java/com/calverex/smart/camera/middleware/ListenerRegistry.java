/*
 * Process-wide registry of StatusCallback lists keyed by an integer id, created lazily through the
 * holder class on the first getInstance call.
 */
package com.calverex.smart.camera.middleware;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {
    public final ConcurrentHashMap<Integer, CopyOnWriteArrayList<StatusCallback>> listenerMap = new ConcurrentHashMap();
    public final CopyOnWriteArrayList<Integer> requestIds = new CopyOnWriteArrayList();

    public final CopyOnWriteArrayList<StatusCallback> getOrCreateListeners(int id) {
        // containsKey only skips the allocation when a list exists; putIfAbsent keeps the first
        // list when two threads race, and get returns that one to both.
        if (!listenerMap.containsKey(id)) {
            listenerMap.putIfAbsent(id, new CopyOnWriteArrayList());
        }

        return listenerMap.get(id);
    }

    public static ListenerRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static final class InstanceHolder {
        public static final ListenerRegistry INSTANCE = new ListenerRegistry();
    }
}
