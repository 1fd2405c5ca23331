/*
 * Forwards device change events to a listener held only through a WeakReference. Once that
 * listener has been collected, events are dropped silently. The constructor registers the listener
 * itself with the owner through addRef.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener;

import java.lang.ref.WeakReference;

public final class WeakDeviceChangedListener implements OnDeviceChangedListener {
    public final WeakReference<OnDeviceChangedListener> listenerRef;

    public WeakDeviceChangedListener(RefCountable owner, OnDeviceChangedListener listener) {
        // The wrapper keeps only a weak reference to the listener.
        listenerRef = new WeakReference<>(listener);
        // The owner receives the original listener, not this wrapper.
        owner.addRef(listener);
    }

    @Override
    public void onDeviceNetworkStatusChanged(boolean status) {
        // An event is forwarded only while the listener is still reachable; otherwise it is
        // ignored without notice. The other four events follow the same rule.
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onDeviceNetworkStatusChanged(status);
        }
    }

    @Override
    public void onDeviceDpUpdate(String dps) {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onDeviceDpUpdate(dps);
        }
    }

    @Override
    public void onDeviceStatusChanged(boolean online) {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onDeviceStatusChanged(online);
        }
    }

    @Override
    public void onDeviceInfoUpdate() {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onDeviceInfoUpdate();
        }
    }

    @Override
    public void onDeviceRemoved() {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onDeviceRemoved();
        }
    }
}
