/*
 * Handles the controller's answer to opening an enhanced commissioning window on a connected
 * device. A failure goes to the outer callback's data callback as code 3999, with the controller's
 * error code in the message. On success it hands the QR and manual pairing codes back as a setup
 * payload, then registers a commissioned-fabric listener on the multiple-fabric device, using the
 * outer nodeId and fabricId and the device pointer kept here.
 */
package com.calverex.sdk.matter.presenter;

import chip.devicecontroller.OpenCommissioningCallback;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;

public class ThingMatterMultipleFabricDevice$PairingWindowConnectionCallback$PairingWindowOpenCallback implements OpenCommissioningCallback {

    public final ThingMatterMultipleFabricDevice$PairingWindowConnectionCallback connectionCallback;

    /**
     * The pointer is captured from the connection step, because the success callback only supplies
     * a device id.
     */
    public final long devicePointer;

    public ThingMatterMultipleFabricDevice$PairingWindowConnectionCallback$PairingWindowOpenCallback(
            final ThingMatterMultipleFabricDevice$PairingWindowConnectionCallback connectionCallback,
            final long devicePointer) {
        this.connectionCallback = connectionCallback;
        this.devicePointer = devicePointer;
    }

    @Override
    public void onError(int errorCode, long deviceId) {
        L.e("ThingMatterMultipleFabricDevice", "sendEnhancedCommissioningCommand onError: " + errorCode);
        if (this.connectionCallback.dataCallback != null) {
            this.connectionCallback.dataCallback.onError("3999",
                    "open pairing window failed: " + errorCode);
        }
    }

    @Override
    public void onSuccess(final long deviceId, final String manualPairingCode, final String qrCode) {
        L.i("ThingMatterMultipleFabricDevice", "sendEnhancedCommissioningCommand : qrCode=" + qrCode + " manualPairingCode=" + manualPairingCode);
        if (this.connectionCallback.dataCallback != null) {
            this.connectionCallback.dataCallback.onSuccess(new IThingMatterMultipleFabricDevice.SetupCodePayload(qrCode, manualPairingCode));
        }
        // Registration happens even when no data callback was given.
        this.connectionCallback.multipleFabricDevice.registerCommissionedFabricListener(this.connectionCallback.nodeId,
                this.connectionCallback.fabricId,
                this.devicePointer);
    }
}
