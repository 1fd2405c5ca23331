/*
 * Keeps the outstanding beacon requests keyed by mac in a concurrent map, so sends on one thread
 * and received frames on another can share it. Subclasses implement onBeaconReceived to match
 * frames against requestMap, and at most one request per mac is pending at a time.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.common.utils.L;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The requests pending at beacon devices (one per mac) and the frames heard from them: a subclass
 * matches each received frame with the request of its mac.
 */
public abstract class BaseBeaconConnector {

    /**
     * Public and keyed by the mac string exactly as the request gives it, with no normalising.
     */
    public final Map<String, BeaconKeyRequest> requestMap = new ConcurrentHashMap<>();

    public BeaconListener beaconListener;

    public abstract void onBeaconReceived(BeaconRecvData beaconRecvData);

    /** Makes the request the pending one of its mac (a resend replaces it). */
    public void sendRequest(BeaconKeyRequest request) {
        L.i("tyble_BaseBeaconConnector", "sendRequest " + request);
        // put replaces any earlier request for the same mac, so only the latest one is matched
        // against replies.
        requestMap.put(request.getMac(), request);
    }

    public void removeRequest(String mac) {
        requestMap.remove(mac);
    }

    /** Drops the pending requests: an activation was stopped. */
    public void cancel() {
        requestMap.clear();
    }

    /** The requests are done with (answered): none stays pending. */
    public void release() {
        requestMap.clear();
    }
}
