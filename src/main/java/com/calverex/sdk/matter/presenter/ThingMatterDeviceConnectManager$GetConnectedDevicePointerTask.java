/*
 * Asks a Matter device controller for a connected device pointer for a compressed fabric id, and
 * the result arrives asynchronously at a listener that caches the node and notifies the caller.
 * The final fields carry everything that listener needs: the manager whose map it updates, the
 * fabric, compressed fabric and node ids, and an optional callback. Problems found synchronously,
 * a null controller or an exception thrown while starting the request, go to the same optional
 * callback with fixed codes, so the caller hears about them on the one failure path.
 */
package com.calverex.sdk.matter.presenter;

import chip.devicecontroller.ChipDeviceController;

import com.calverex.sdk.matter.api.ConnectedDeviceCallback;
import com.calverex.smart.android.common.utils.L;

public class ThingMatterDeviceConnectManager$GetConnectedDevicePointerTask implements Runnable {

    public final ThingMatterDeviceConnectManager connectManager;

    public final ChipDeviceController deviceController;
    public final long compressedFabricId;
    public final long fabricId;
    public final long nodeId;
    public final ConnectedDeviceCallback connectedCallback;

    public ThingMatterDeviceConnectManager$GetConnectedDevicePointerTask(final ThingMatterDeviceConnectManager connectManager,
                                                                         final ChipDeviceController deviceController,
                                                                         final long compressedFabricId,
                                                                         final long fabricId,
                                                                         final long nodeId,
                                                                         final ConnectedDeviceCallback connectedCallback) {
        this.connectManager = connectManager;
        this.deviceController = deviceController;
        this.compressedFabricId = compressedFabricId;
        this.fabricId = fabricId;
        this.nodeId = nodeId;
        this.connectedCallback = connectedCallback;
    }


    @Override
    public void run() {
        L.d("thing_matter ThingMatterDeviceOnlineManager", "getConnectedDevicePointer");
        // A null controller is not thrown to the executor; it becomes failure code 3028 in the
        // else branch.
        if (deviceController != null) {
            try {
                deviceController.getConnectedDevicePointer(compressedFabricId,
                        new ThingMatterDeviceConnectManager$GetConnectedDevicePointerTask$ConnectedDevicePointerListener(this));
            } catch (Exception e) {
                L.e("thing_matter ThingMatterDeviceOnlineManager", "getConnectedDevicePointer:", e);
                if (connectedCallback != null) {
                    // Only exceptions thrown while starting the request land here; later
                    // connection errors arrive through the listener instead.
                    connectedCallback.onConnectionFailure(Long.parseLong("3999"), e.toString());
                }
            }
        } else {
            L.w("thing_matter ThingMatterDeviceOnlineManager", "getConnectedDevicePointer DeviceController not initialized.");
            if (connectedCallback != null) {
                connectedCallback.onConnectionFailure(Long.parseLong("3028"), "DeviceController not initialized.");
            }
        }
    }
}
