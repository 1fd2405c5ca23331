/*
 * Handles the result of the access-control write that CommissioningCallback.onThreadNetworkEnable
 * requests for a sub-device and its gateway. On failure it reports code 3010 to the listener held
 * by that CommissioningCallback. On success it unpairs the node, closes the controller, clears all
 * sessions and then passes the stored commissioning fields, plus the node id, to
 * dispatchActivation.
 */
package com.calverex.sdk.matter.presenter;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipDeviceController;

import com.calverex.sdk.matterlib.ChipDeviceControllerManager;
import com.calverex.smart.android.common.utils.L;

public class AclUnpairCallback implements ChipClusters.DefaultClusterCallback {
    private static final String TAG = "thing_matter _ThingMatterDeviceActivatorImpl";

    public final CommissioningCallback commissioningCallback;
    /**
     * Node id of the device being commissioned, used both to unpair it and as the node id handed
     * to dispatchActivation.
     */
    public final long commissioningId;
    public final ChipDeviceController deviceController;

    public AclUnpairCallback(CommissioningCallback commissioningCallback, long commissioningId, ChipDeviceController deviceController) {
        this.commissioningCallback = commissioningCallback;
        this.commissioningId = commissioningId;
        this.deviceController = deviceController;
    }


    @Override
    public void onError(Exception e) {
        L.i(TAG, "Access control ACL error：" + e.getMessage());
        commissioningCallback.listener.onError("3010", e.getMessage());
    }

    @Override
    public void onSuccess() {
        L.i(TAG, "Access control ACL success：" + commissioningId);
        // The controller is unpaired and closed before dispatch, so nothing after this point may
        // use deviceController.
        deviceController.unpairDevice(commissioningId);
        deviceController.close();
        ChipDeviceControllerManager.getInstance().cleanAllSessions();
        ThingMatterDeviceActivator.dispatchActivation(commissioningCallback.activator, commissioningCallback.deviceBean, commissioningCallback.gwId,
                commissioningCallback.deviceCommission, commissioningId, commissioningCallback.deviceId, commissioningCallback.commissioningParameters,
                commissioningCallback.listener, commissioningCallback.setupPayload, commissioningCallback.spaceId, commissioningCallback.tag);
    }
}
