/*
 * Handles the result of the ACL write that grants a gateway access to a Thread device shared over
 * mDNS. Failure reports 3010 to the CommissioningCallback's listener. Success passes that
 * callback's stored fields and peerNodeId to dispatchActivation, without the unpair and controller
 * close done in AclUnpairCallback.
 */
package com.calverex.sdk.matter.presenter;

import chip.devicecontroller.ChipClusters;

import com.calverex.smart.android.common.utils.L;

/**
 * ACL permission callback
 */
public class ThreadShareAclCallback implements ChipClusters.DefaultClusterCallback {
    private static final String TAG = "thing_matter _ThingMatterDeviceActivatorImpl";

    public final CommissioningCallback commissioningCallback;
    /**
     * Node id of the commissioned Thread device whose ACL was written; it becomes the node id for
     * dispatchActivation.
     */
    public final long peerNodeId;

    public ThreadShareAclCallback(CommissioningCallback commissioningCallback, long peerNodeId) {
        this.commissioningCallback = commissioningCallback;
        this.peerNodeId = peerNodeId;
    }


    @Override
    public void onError(Exception e) {
        L.i(TAG, "Thread share access control ACL error：" + e.getMessage());
        commissioningCallback.listener.onError("3010", e.getMessage());
    }

    @Override
    public void onSuccess() {
        L.i(TAG, "Thread share access control ACL success");
        ThingMatterDeviceActivator.dispatchActivation(commissioningCallback.activator, commissioningCallback.deviceBean, commissioningCallback.gwId,
                commissioningCallback.deviceCommission, peerNodeId, commissioningCallback.deviceId, commissioningCallback.commissioningParameters,
                commissioningCallback.listener, commissioningCallback.setupPayload, commissioningCallback.spaceId, commissioningCallback.tag);
    }
}
