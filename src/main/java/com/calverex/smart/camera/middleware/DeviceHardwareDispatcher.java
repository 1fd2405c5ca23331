/*
 * Fans one hardware response listener out to observers registered per protocol number. Observers
 * are held as weak references in copy-on-write lists inside a concurrent map, so registering does
 * not keep them alive. The shared listener forwards each response to every live observer of its
 * protocol and drops cleared references as it goes. The single instance lives in Holder and is
 * created on first access to Holder.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.interior.device.IDeviceHardwareResponseListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hardware response distributor
 *
 */
public final class DeviceHardwareDispatcher {

    /**
     * Holder-class idiom: the JVM creates INSTANCE when Holder is first used, which is thread-safe
     * without explicit locks.
     */
    public static final class Holder {
        public static final DeviceHardwareDispatcher INSTANCE = new DeviceHardwareDispatcher();
    }

    public final ConcurrentHashMap<Integer,
            CopyOnWriteArrayList<WeakReference<IDeviceHardwareResponseListener>>
            > observers = new ConcurrentHashMap<>();

    /**
     * Obtain the observer collection of the hardware response listener
     */
    public CopyOnWriteArrayList<WeakReference<IDeviceHardwareResponseListener>> getObservers(int protocol) {
        // If two threads race here, putIfAbsent keeps the first list, and the get below returns
        // that same list to both.
        if (!observers.containsKey(protocol)) {
            CopyOnWriteArrayList<WeakReference<IDeviceHardwareResponseListener>> obs =
                    new CopyOnWriteArrayList<>();
            observers.putIfAbsent(protocol, obs);
        }
        return observers.get(protocol);
    }

    public final IDeviceHardwareResponseListener listener = new IDeviceHardwareResponseListener() {
        @Override
        public void onResponse(String devId, int protocol, boolean success, byte[] data) {
            CopyOnWriteArrayList<WeakReference<IDeviceHardwareResponseListener>> obs =
                    getObservers(protocol);
            // A protocol with no observers still gets an empty list stored, as a side effect of
            // getObservers.
            L.d("MqttMsgCenter", "observer size=" + obs.size());
            for (WeakReference<IDeviceHardwareResponseListener> ob : obs) {
                if (ob.get() == null) {
                    // Removing while iterating is allowed here: the copy-on-write iterator walks a
                    // snapshot, so the loop still visits every element it started with.
                    obs.remove(ob);
                } else {
                    ob.get().onResponse(devId, protocol, success, data);
                }
            }
        }
    };
}
