/*
 * Completes the UUID read that PairCallback starts for Thread devices, then resumes setup through
 * establishPaseConnection. Both outcomes continue the same way, and a read error is only logged,
 * so a failed read does not stop activation. On success, a non-empty UUID is written into the
 * uuidInfo of the DiscoveryResult owned by NodeIdCallback before the call.
 */
package com.calverex.sdk.matter.presenter;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DiscoveryResult;
import com.calverex.smart.sdk.bean.EstablishResult;
import com.calverex.smart.sdk.bean.UuidInfo;

/**
 * Callback after readThingUuid
 */
public class UuidReadCallback implements IThingResultCallback<String> {
    private static final String TAG = "thing_matter _ThingMatterDeviceActivatorImpl";

    public final PairCallback pairCallback;
    public final EstablishResult establishResult;
    /**
     * Holds the commissioning pointer from ChipDeviceControllerManager that PairCallback passes
     * in, not the cloud node id.
     */
    public final long nodeId;

    public UuidReadCallback(PairCallback pairCallback, EstablishResult establishResult, long nodeId) {
        this.pairCallback = pairCallback;
        this.establishResult = establishResult;
        this.nodeId = nodeId;
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        L.i(TAG, "readThingUuid error: " + errorMessage);
        NodeIdCallback nodeIdCallback = pairCallback.nodeIdCallback;
        ThingMatterDeviceActivator.establishPaseConnection(nodeIdCallback.activator, establishResult, nodeId,
                nodeIdCallback.discoveryResult, nodeIdCallback.setupPayload, nodeIdCallback.discoveryCallback);
    }

    @Override
    public void onSuccess(String uuid) {
        // An empty UUID leaves uuidInfo unchanged. For mDNS and BLE results only an existing
        // uuidInfo is updated, and other discovery types are not touched.
        if (!TextUtils.isEmpty(uuid)) {
            DiscoveryResult discoveryResult = pairCallback.nodeIdCallback.discoveryResult;
            if (discoveryResult.discoveryType == DiscoveryResult.DiscoveryType.MDNS) {
                final UuidInfo uuidInfo = discoveryResult.mdnsResult.uuidInfo;
                if (uuidInfo != null) {
                    uuidInfo.uuid = uuid;
                }
            } else if (discoveryResult.discoveryType == DiscoveryResult.DiscoveryType.BLE) {
                final UuidInfo uuidInfo = discoveryResult.bleResult.uuidInfo;
                if (uuidInfo != null) {
                    uuidInfo.uuid = uuid;
                }
            }
        }
        // Runs whether or not a UUID was stored, so establishPaseConnection always receives the
        // same DiscoveryResult instance.
        NodeIdCallback nodeIdCallback = pairCallback.nodeIdCallback;
        ThingMatterDeviceActivator.establishPaseConnection(nodeIdCallback.activator, establishResult, nodeId,
                nodeIdCallback.discoveryResult, nodeIdCallback.setupPayload, nodeIdCallback.discoveryCallback);
    }
}
