/*
 * Process-wide registry, reached through getInstance, that keeps a list of weakly held
 * StatusListener references for each status code. Listeners join with registerListener. A status
 * change sent through statusNotifier reaches every live listener for that code, and references
 * whose listener has been collected are dropped.
 */
package com.calverex.smart.camera.middleware;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class CameraInfoStore {
    /**
     * Exposes the private dispatch as a StatusListener, so outside code can report a (status,
     * value) change.
     */
    public final StatusListener statusNotifier = this::dispatch;
    public final ConcurrentHashMap<Integer, AtomicInteger> statusMap = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, CopyOnWriteArrayList<WeakReference<StatusListener>>> listeners = new ConcurrentHashMap<>();

    public static CameraInfoStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * putIfAbsent stops two threads from installing separate lists for one status. A reference
     * that is added twice is also notified twice.
     */
    public final void registerListener(int status, WeakReference<StatusListener> weakReference) {
        if (!listeners.containsKey(status)) {
            listeners.putIfAbsent(status, new CopyOnWriteArrayList<>());
        }
        listeners.get(status).add(weakReference);
    }
    private void dispatch(int status, int value){
        if (!listeners.containsKey(status)) {
            listeners.putIfAbsent(status, new CopyOnWriteArrayList<>());
        }
        final CopyOnWriteArrayList<WeakReference<StatusListener>> copyOnWriteArrayList = listeners.get(status);
        if (!copyOnWriteArrayList.isEmpty()) {
            // The loop walks a snapshot of the list, so removing a cleared reference partway
            // through throws no ConcurrentModificationException.
            for (WeakReference<StatusListener> weakReference : copyOnWriteArrayList) {
                if (null == weakReference.get()) {
                    copyOnWriteArrayList.remove(weakReference);
                } else {
                    weakReference.get().onStatusChanged(status, value);
                }
            }
        }
    }

    public static final class InstanceHolder {
        /**
         * The JVM runs this holder's initialization once, on the first getInstance call.
         */
        public static final CameraInfoStore INSTANCE = new CameraInfoStore();
    }
}
