/*
 * Shares one IThingDevice per device id among any number of IDevListener objects, which are held
 * only through weak references. addListener creates the device and its DeviceHolder on first use.
 * The holder registers one forwarding listener on the device, which sends each event to the live
 * listeners and prunes cleared ones. releaseIdleDevices later unregisters and destroys devices
 * whose listener lists have emptied, and the manager is reached as a singleton through
 * InstanceHolder.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SafeDevListenerManager {

    public final ConcurrentHashMap<String, DeviceHolder> devices = new ConcurrentHashMap<>();

    public final void addListener(final String devId, final IDevListener listener) {
        // A null listener is ignored, and no device is created for it.
        if (listener == null) {
            return;
        }

        try {
            // If two callers race here, putIfAbsent keeps the first holder, and both callers then
            // use the stored one.
            if (!devices.containsKey(devId)) {
                IThingDevice ipcDev = ThingIPCSdk.getHomeProxy().newDeviceInstance(devId);
                DeviceHolder holder = new DeviceHolder(ipcDev);
                devices.putIfAbsent(devId, holder);
            }
            CopyOnWriteArrayList<WeakReference<IDevListener>> list = devices.get(devId).listeners;
            boolean exists = false;
            // Duplicates are found by identity against the referents. A cleared reference never
            // matches, so the same object is stored only once.
            for (WeakReference<IDevListener> ref : list) {
                if (ref.get() == listener) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                // Only a weak reference is kept, so the caller must hold the listener strongly or
                // it stops receiving events once collected.
                list.add(new WeakReference<>(listener));
            }
        } catch (Exception e) {
            // Failures while creating the device or reading its holder are logged and not
            // rethrown.
            L.e("SafeDevListenerManager", "add Listener: " + e);
        }
    }

    // Drops collected listeners and destroys devices that have none left.
    public final void releaseIdleDevices() {
        Set<Map.Entry<String, DeviceHolder>> entries = devices.entrySet();
        Iterator<Map.Entry<String, DeviceHolder>> iter0 = entries.iterator();
        while (iter0.hasNext()) {
            Map.Entry<String, DeviceHolder> entry = iter0.next();
            CopyOnWriteArrayList<WeakReference<IDevListener>> listeners = entry.getValue().listeners;
            // The copy-on-write iterator walks a snapshot and cannot remove items, so removal goes
            // through the list itself without disturbing this loop.
            Iterator<WeakReference<IDevListener>> iter1 = listeners.iterator();
            while (iter1.hasNext()) {
                WeakReference<IDevListener> entry1 = iter1.next();
                IDevListener v = entry1.get();
                if (v == null) {
                    listeners.remove(entry1);
                }
            }
            // Devices are destroyed only here. A list that empties during event dispatch keeps its
            // device until this method runs.
            if (listeners.isEmpty()) {
                // The device's listener is unregistered before onDestroy, and the map entry is
                // removed last. ConcurrentHashMap allows that removal while its entry set is being
                // iterated.
                entry.getValue().device.unRegisterDevListener();
                entry.getValue().device.onDestroy();
                entry.getValue().listeners.clear();
                devices.remove(entry.getKey());
                L.d("SafeDevListenerManager", "destroy " + entry.getKey());
            }
        }
    }

    /**
     * Pairs a device with its weak listener list. At construction it registers one listener that
     * forwards each of the five events it overrides.
     */
    public static final class DeviceHolder {
        public final IThingDevice device;
        public final CopyOnWriteArrayList<WeakReference<IDevListener>> listeners;

        public DeviceHolder(IThingDevice device) {
            this.device = device;
            listeners = new CopyOnWriteArrayList<>();
            device.registerDevListener(new IDevListener() {
                @Override
                public final void onDpUpdate(String devId, String dpJson) {
                    // Each event is forwarded in list order to the listeners still reachable, and
                    // references found cleared are removed as the snapshot is walked. The other
                    // four events below follow the same steps.
                    Iterator<WeakReference<IDevListener>> iter1 = listeners.iterator();
                    while (iter1.hasNext()) {
                        WeakReference<IDevListener> entry1 = iter1.next();
                        IDevListener v = entry1.get();
                        if (v != null) {
                            v.onDpUpdate(devId, dpJson);
                        } else {
                            listeners.remove(entry1);
                        }
                    }
                }

                @Override
                public final void onRemoved(String devId) {
                    Iterator<WeakReference<IDevListener>> iter1 = listeners.iterator();
                    while (iter1.hasNext()) {
                        WeakReference<IDevListener> entry1 = iter1.next();
                        IDevListener v = entry1.get();
                        if (v != null) {
                            v.onRemoved(devId);
                        } else {
                            listeners.remove(entry1);
                        }
                    }
                }

                @Override
                public final void onStatusChanged(String devId, boolean isOnline) {
                    Iterator<WeakReference<IDevListener>> iter1 = listeners.iterator();
                    while (iter1.hasNext()) {
                        WeakReference<IDevListener> entry1 = iter1.next();
                        IDevListener v = entry1.get();
                        if (v != null) {
                            v.onStatusChanged(devId, isOnline);
                        } else {
                            listeners.remove(entry1);
                        }
                    }
                }

                @Override
                public final void onNetworkStatusChanged(String devId, boolean status) {
                    Iterator<WeakReference<IDevListener>> iter1 = listeners.iterator();
                    while (iter1.hasNext()) {
                        WeakReference<IDevListener> entry1 = iter1.next();
                        IDevListener v = entry1.get();
                        if (v != null) {
                            v.onNetworkStatusChanged(devId, status);
                        } else {
                            listeners.remove(entry1);
                        }
                    }
                }

                @Override
                public final void onDevInfoUpdate(String devId) {
                    Iterator<WeakReference<IDevListener>> iter1 = listeners.iterator();
                    while (iter1.hasNext()) {
                        WeakReference<IDevListener> entry1 = iter1.next();
                        IDevListener v = entry1.get();
                        if (v != null) {
                            v.onDevInfoUpdate(devId);
                        } else {
                            listeners.remove(entry1);
                        }
                    }
                }
            });
        }
    }

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first touched, and class loading makes sure that creation
         * happens only once.
         */
        public static final SafeDevListenerManager INSTANCE = new SafeDevListenerManager();
    }
}
