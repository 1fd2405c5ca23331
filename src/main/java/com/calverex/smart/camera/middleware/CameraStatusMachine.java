/*
 * Tracks one camera's status as a bit set kept in the shared CameraInfoStore and turns changes
 * into CameraStatus updates. Reads and writes go through the store's per-camera AtomicInteger, and
 * writes that change the value are passed to the store's statusNotifier. The listener registered
 * in the constructor builds a CameraStatus from bits 0 to 3 for statusCallback.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.android.camera.sdk.api.ICameraStatusUpdateCallback;
import com.calverex.smart.android.camera.sdk.bean.CameraStatus;
import com.calverex.smart.camera.utils.chaos.L;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public final class CameraStatusMachine {

    public final int cameraId;

    public ICameraStatusUpdateCallback statusCallback;

    private final StatusListener statusListener;

    public final int getStatus() {
        CameraInfoStore store = CameraInfoStore.InstanceHolder.INSTANCE;
        int id = this.cameraId;
        // Creates a zero status on first access. putIfAbsent keeps an entry that another thread
        // may have added in the meantime.
        if (!store.statusMap.containsKey(id)) {
            store.statusMap.putIfAbsent(id, new AtomicInteger());
        }
        AtomicInteger status = store.statusMap.get(id);
        return status != null ? status.get() : 0;
    }

    public final void setStatus(int newValue) {
        L.i("CameraStatusMachine", "set status=" + Integer.toBinaryString(newValue));
        CameraInfoStore store = CameraInfoStore.InstanceHolder.INSTANCE;
        int id = this.cameraId;
        if (!store.statusMap.containsKey(id)) {
            store.statusMap.putIfAbsent(id, new AtomicInteger());
        }
        AtomicInteger status = store.statusMap.get(id);
        // getAndSet returns the old value, so writing the same value again (0b1010 over 0b1010)
        // sends no notification.
        if (status != null && status.getAndSet(newValue) != newValue) {
            store.statusNotifier.onStatusChanged(id, newValue);
        }
    }

    // Clears the request-preview bit (2) and sets or clears the preview bit (3).
    public final boolean isPreviewing() {
        return isStatusBitSet(getStatus(), 3);
    }

    public final void setPreviewing(boolean value) {
        // For example, 0b0110 (connected, preview requested) becomes 0b1010 when value is true and
        // 0b0010 when it is false.
        int status = getStatus();
        if (value) {
            status &= ~0b0100;
            status |= 0b1000;
        } else {
            status &= ~0b0100;
            status &= ~0b1000;
        }

        setStatus(status);
    }

    public CameraStatusMachine(int cameraId) {
        // The store holds this listener only weakly, so a field here keeps it reachable for as
        // long as this machine lives.
        StatusListener listener = new StatusListener() {
            @Override
            public final void onStatusChanged(int cameraId1, int value) {
                ICameraStatusUpdateCallback callback = CameraStatusMachine.this.statusCallback;
                // The id check drops notifications meant for other cameras. Nothing is built while
                // no callback is set.
                if (callback != null && CameraStatusMachine.this.cameraId == cameraId1) {
                    CameraStatus ref = new CameraStatus();
                    ref.setDoingConnect(isStatusBitSet(value, 0));
                    ref.setConnected(isStatusBitSet(value, 1));
                    ref.setRequestPreview(isStatusBitSet(value, 2));
                    ref.setPreview(isStatusBitSet(value, 3));
                    callback.update(ref);
                }
            }
        };

        CameraInfoStore store = CameraInfoStore.getInstance();
        store.registerListener(cameraId, new WeakReference<StatusListener>(listener));
        this.statusListener = listener;

        this.cameraId = cameraId;
    }

    /**
     * For example, status 0b1010 with bit 3 gives mask 8 and true, and with bit 2 gives mask 4 and
     * false.
     */
    public static boolean isStatusBitSet(int status, int bit) {
        int mask = 1 << bit;
        return (status & mask) == mask;
    }
}
