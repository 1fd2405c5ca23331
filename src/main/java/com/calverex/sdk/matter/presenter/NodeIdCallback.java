/*
 * Takes the node id issued by the cloud for a discovered device and starts the PASE session with
 * it. On success the id is written into the shared DiscoveryResult and PASE parameters are built
 * according to the discovery type. A PairCallback pointing back to this object is registered with
 * MatterDevicePaseConnection and also passed to establishPASEConnection. On failure the error goes
 * to discoveryCallback. PairCallback and UuidReadCallback later read the public fields to continue
 * the flow.
 */
package com.calverex.sdk.matter.presenter;

import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.MatterDiscoveryCallback;
import com.calverex.smart.sdk.bean.DiscoveryResult;
import com.calverex.smart.sdk.bean.PASEParameters;

/**
 * Callback for applying node id
 */
public class NodeIdCallback implements IThingDataCallback<Long> {
    private static final String TAG = "thing_matter _ThingMatterDeviceActivatorImpl";

    public final ThingMatterDeviceActivator activator;
    public final DiscoveryResult discoveryResult;
    public final long spaceId;
    public final long timeout;
    public final SetupPayload setupPayload;
    public final MatterDiscoveryCallback discoveryCallback;

    public NodeIdCallback(ThingMatterDeviceActivator activator, DiscoveryResult discoveryResult, long spaceId, long timeout, SetupPayload setupPayload, MatterDiscoveryCallback discoveryCallback) {
        this.activator = activator;
        this.discoveryResult = discoveryResult;
        this.spaceId = spaceId;
        this.timeout = timeout;
        this.setupPayload = setupPayload;
        this.discoveryCallback = discoveryCallback;
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        // Cloud distribution node id failed callback
        L.w(TAG, "[applyNodeId mNSD] Cloud distribution node id fail " + errorMessage);
        discoveryCallback.onError(errorCode, errorMessage);
    }

    @Override
    public void onSuccess(Long nodeId) {
        // Cloud distribution node id was successful

        discoveryResult.nodeId = nodeId;
        // The id is stored on the shared DiscoveryResult first, so the builder and every later
        // callback holding this DiscoveryResult see it.
        PASEParameters paseParameters = null;
        switch (discoveryResult.discoveryType) {
            // BLE adds the gateway id from setupPayload and MDNS omits it. Any other discovery
            // type leaves paseParameters null, and that null is still passed to
            // establishPASEConnection.
            case BLE:
                paseParameters = new PASEParameters.PASEParametersBuilder()
                        .spaceId(spaceId)
                        .timeout(timeout)
                        .setupPinCode(setupPayload.setupPinCode)
                        .discoveryResult(discoveryResult)
                        .gwId(setupPayload.gwId).build();
                break;
            case MDNS:
                paseParameters = new PASEParameters.PASEParametersBuilder()
                        .spaceId(spaceId)
                        .timeout(timeout)
                        .setupPinCode(setupPayload.setupPinCode)
                        .discoveryResult(discoveryResult).build();
                break;
            default:
        }
        // Start pairing
        PairCallback pairCallback = new PairCallback(this, nodeId);
        // The same PairCallback instance is both registered and passed in. It carries this
        // callback and the new node id.
        MatterDevicePaseConnection.INSTANCE.setDevicePairCallback(pairCallback);
        MatterDevicePaseConnection.INSTANCE.establishPASEConnection(paseParameters, pairCallback);
    }
}
