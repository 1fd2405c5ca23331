/*
 * Reacts to the outcome of the PASE session started by NodeIdCallback. Failure cancels the
 * activator and, unless the shared countdown has already timed out, stops it and reports to
 * discoveryCallback. Success is also ignored after a timeout; otherwise it looks up the
 * commissioning pointer for the node. Thread devices first read their UUID through
 * UuidReadCallback, and other types go straight to establishPaseConnection.
 * onReadCommissioningInfo stores vendor and product ids on the shared SetupPayload.
 */
package com.calverex.sdk.matter.presenter;

import com.calverex.sdk.matter.util.CountdownUtil;
import com.calverex.sdk.matterlib.ChipDeviceControllerManager;
import com.calverex.sdk.matterlib.MatterNetworkScanner;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.MatterDevicePairCallback;
import com.calverex.smart.sdk.bean.EstablishResult;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

/**
 * Callback after establishPASEConnection
 */
public class PairCallback implements MatterDevicePairCallback {
    private static final String TAG = "thing_matter _ThingMatterDeviceActivatorImpl";

    public final NodeIdCallback nodeIdCallback;
    /**
     * Cloud-issued node id, used on success to look up the commissioning pointer.
     */
    public final Long nodeId;

    public PairCallback(NodeIdCallback nodeIdCallback, Long nodeId) {
        this.nodeIdCallback = nodeIdCallback;
        this.nodeId = nodeId;
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // The activator is told of the PASE failure even after a timeout; only the user callback
        // is skipped then. (Whether it timed out is read first: cancelling stops the countdown.)
        boolean timedOut = CountdownUtil.INSTANCE.isTimeout();
        ThingMatterDeviceActivator.cancelInternal(nodeIdCallback.activator);
        if (timedOut) {
            return;
        }
        CountdownUtil.INSTANCE.stopCountdown();
        L.i(TAG, "[establishPASEConnection ] pair device fail " + errorMsg);
        if (null != nodeIdCallback.discoveryCallback) {
            nodeIdCallback.discoveryCallback.onError(errorCode, errorMsg);
        }
    }

    @Override
    public void onReadCommissioningInfo(int vendorId, int productId, int wifiEndpointId, int threadEndpointId) {
        // Endpoint ids are ignored. Only vendor and product ids are kept, on the SetupPayload
        // instance shared with NodeIdCallback and later steps.
        nodeIdCallback.setupPayload.vendorId = vendorId;
        nodeIdCallback.setupPayload.productId = productId;
    }

    @Override
    public void matterPairSuccess(EstablishResult establishResult) {
        // Callback for successful pairing
        if (CountdownUtil.INSTANCE.isTimeout()) {
            return;
        }
        // Both branches pass on this pointer, not the cloud node id, as the device identifier.
        long id = ChipDeviceControllerManager.getInstance().getCommissioningPointer(nodeId);
        if (establishResult.typeEnum == MatterDeviceTypeEnum.THREAD) {
            // read UUID for thread device
            MatterNetworkScanner.readThingUuid(id, new UuidReadCallback(this, establishResult, id));
        } else {
            NodeIdCallback nodeIdCallback = this.nodeIdCallback;
            ThingMatterDeviceActivator.establishPaseConnection(nodeIdCallback.activator, establishResult, id,
                    nodeIdCallback.discoveryResult, nodeIdCallback.setupPayload, nodeIdCallback.discoveryCallback);
        }
    }
}
