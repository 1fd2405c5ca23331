/*
 * Keeps a process-wide set of home-change listeners behind a singleton and ties its event-bus
 * subscription to that set being non-empty. Registration and removal are synchronized on the hub,
 * while delivery loops over a copy-on-write list, so listeners may come and go during dispatch. A
 * separate flag records whether a home's detail has been requested: markDetailRequested sets it
 * and unregisterHome clears it.
 */
package com.calverex.sdk.home;

import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.interior.device.confusebean.MQ_39_40_HomeChanged;
import com.calverex.smart.sdk.ThingBaseSdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One hub for the home-list listeners of the whole SDK: it subscribes to the home-changed events on
 * the SDK event bus (HomeChangedEventSender posts them) while at least one listener is registered,
 * and tells every registered IThingHomeChangeListener of each change on the main thread.
 */
public final class HomeEventHub implements HomeChangedSubscriber {

    /**
     * Built eagerly when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final HomeEventHub INSTANCE = new HomeEventHub();

    /**
     * Copy-on-write lets the loop in onEventMainThread run over a snapshot while another thread
     * registers or removes a listener.
     */
    private final List<IThingHomeChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile so a value written on one thread is seen by isDetailRequested on another without
     * locking.
     */
    private volatile boolean detailRequested;

    private HomeEventHub() {
    }

    public static HomeEventHub getInstance() {
        return INSTANCE;
    }

    public synchronized void registerListener(IThingHomeChangeListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // Only the first listener subscribes the hub; later listeners find it already registered.
        if (!ThingBaseSdk.getEventBus().isRegistered(this)) {
            ThingBaseSdk.getEventBus().register(this);
        }
    }

    public synchronized void unregisterListener(IThingHomeChangeListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            ThingBaseSdk.getEventBus().unregister(this);
        }
    }

    /** Notes that a home's detail has been asked for (the home data is in use). */
    public void markDetailRequested() {
        detailRequested = true;
    }

    public boolean isDetailRequested() {
        return detailRequested;
    }

    /** Forgets what the hub holds for a home whose instance is released. */
    public void unregisterHome(long homeId) {
        detailRequested = false;
    }

    @Override
    public void onEventMainThread(MQ_39_40_HomeChanged eventModel) {
        long homeId = eventModel.getHomeId();
        for (IThingHomeChangeListener listener : listeners) {
            // Event types other than added, removed and name changed reach no listener.
            switch (eventModel.getType()) {
                case MQ_39_40_HomeChanged.TYPE_ADDED:
                    listener.onHomeAdded(homeId);
                    break;
                case MQ_39_40_HomeChanged.TYPE_REMOVED:
                    listener.onHomeRemoved(homeId);
                    break;
                case MQ_39_40_HomeChanged.TYPE_NAME_CHANGED:
                    listener.onHomeInfoChanged(homeId);
                    break;
                default:
                    break;
            }
        }
    }
}
