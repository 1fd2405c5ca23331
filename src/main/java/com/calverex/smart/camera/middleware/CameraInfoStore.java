package com.calverex.smart.camera.middleware;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class CameraInfoStore {
    public final StatusListener statusNotifier = this::dispatch;
    public final ConcurrentHashMap<Integer, AtomicInteger> statusMap = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, CopyOnWriteArrayList<WeakReference<StatusListener>>> listeners = new ConcurrentHashMap<>();

    /**
     * Holder-class singleton: created on first use, made thread-safe by class initialization.
     */
    public static CameraInfoStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final void registerListener(int i, WeakReference<StatusListener> weakReference) {
        if (!listeners.containsKey(i)) {
            // putIfAbsent keeps a concurrent add from replacing a list another thread just
            // created.
            listeners.putIfAbsent(i, new CopyOnWriteArrayList<>());
        }
        listeners.get(i).add(weakReference);
    }
    private void dispatch(int i, int i2){
        // An unknown status key gets an empty list, so dispatch never sees null.
        if (!listeners.containsKey(i)) {
            listeners.putIfAbsent(i, new CopyOnWriteArrayList<>());
        }
        final CopyOnWriteArrayList<WeakReference<StatusListener>> copyOnWriteArrayList = listeners.get(i);
        if (!copyOnWriteArrayList.isEmpty()) {
            for (WeakReference<StatusListener> weakReference : copyOnWriteArrayList) {
                if (null == weakReference.get()) {
                    // Collected listeners are pruned here; iteration runs over a snapshot, so
                    // removing during the loop does not throw.
                    copyOnWriteArrayList.remove(weakReference);
                } else {
                    weakReference.get().onStatusChanged(i, i2);
                }
            }
        }
    }

    public static final class InstanceHolder {
        public static final CameraInfoStore INSTANCE = new CameraInfoStore();
    }
}
