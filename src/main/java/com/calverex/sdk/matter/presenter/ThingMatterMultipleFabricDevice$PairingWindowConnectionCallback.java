/*
 * Second stage of opening a pairing window for another fabric. Once a connected device pointer is
 * available, it finds the controller for the stored id and asks it to open a commissioning window
 * with the duration, iteration, discriminator and passcode taken from the given passcode object. A
 * nested open callback that holds this object and the pointer handles the result. A connection
 * failure and a missing controller are reported to the optional data callback with codes 3036 and
 * 3028.
 */
package com.calverex.sdk.matter.presenter;

import chip.devicecontroller.ChipDeviceController;

import com.calverex.sdk.matter.api.ConnectedDeviceCallback;
import com.calverex.sdk.matterlib.ChipDeviceControllerManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;

public class ThingMatterMultipleFabricDevice$PairingWindowConnectionCallback implements ConnectedDeviceCallback {

    public final ThingMatterMultipleFabricDevice multipleFabricDevice;
    public final long nodeId;
    public final IThingMatterMultipleFabricDevice.MultipleFabricPasscode multipleFabricPasscode;
    public final IThingDataCallback dataCallback;
    /**
     * Kept only so the open callback can register the commissioned-fabric listener after success.
     */
    public final long fabricId;

    public ThingMatterMultipleFabricDevice$PairingWindowConnectionCallback(final ThingMatterMultipleFabricDevice multipleFabricDevice,
                                                                           final long nodeId,
                                                                           final IThingMatterMultipleFabricDevice.MultipleFabricPasscode multipleFabricPasscode,
                                                                           final IThingDataCallback dataCallback,
                                                                           final long fabricId) {
        this.multipleFabricDevice = multipleFabricDevice;
        this.nodeId = nodeId;
        this.multipleFabricPasscode = multipleFabricPasscode;
        this.dataCallback = dataCallback;
        this.fabricId = fabricId;
    }

    @Override
    public void onConnectionFailure(
            final long devicePointer, final String errorMsg) {
        L.e("ThingMatterMultipleFabricDevice", "sendEnhancedCommissioningCommand onConnectionFailure: " + errorMsg);
        if (dataCallback != null) {
            dataCallback.onError("3036", errorMsg);
        }
    }

    @Override
    public void onDeviceConnected(final long devicePointer) {
        // The controller is looked up by nodeId through getControllerByFabric, not by the fabricId
        // field.
        ChipDeviceController deviceController = ChipDeviceControllerManager.getInstance().getControllerByFabric(nodeId);
        if (deviceController != null) {
            // The device pointer goes both to the controller and to the open callback, which needs
            // it afterwards.
            deviceController.openPairingWindowWithPINCallback(
                    devicePointer,
                    multipleFabricPasscode.duration,
                    multipleFabricPasscode.iteration,
                    multipleFabricPasscode.discriminator,
                    multipleFabricPasscode.passcode,
                    new ThingMatterMultipleFabricDevice$PairingWindowConnectionCallback$PairingWindowOpenCallback(this, devicePointer)
            );
        } else {
            if (dataCallback != null) {
                dataCallback.onError("3028", "Matter device controller uninitialized.");
            }
        }
    }
}
