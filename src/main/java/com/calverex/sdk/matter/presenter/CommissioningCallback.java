/*
 * Receives commissioning events for one device and chooses how activation continues. The inputs
 * captured at construction sit in public final fields so that the ACL callbacks it creates,
 * ThreadShareAclCallback and AclUnpairCallback, can later pass them on to
 * ThingMatterDeviceActivator.dispatchActivation. On completion a non-Thread device is dispatched
 * at once. A Thread device found over mDNS is either activated as a third-party device or first
 * has an ACL written for the gateway. onThreadNetworkEnable starts the sub-device ACL path through
 * MatterNetworkScanner.
 */
package com.calverex.sdk.matter.presenter;

import android.text.TextUtils;

import chip.devicecontroller.ChipDeviceController;

import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.sdk.matter.api.ICompletionListener;
import com.calverex.sdk.matter.api.IMatterActivatorListener;
import com.calverex.sdk.matterlib.ChipDeviceControllerManager;
import com.calverex.sdk.matterlib.MatterDeviceCache;
import com.calverex.sdk.matterlib.MatterNetworkScanner;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.MatterActivatorCallback;
import com.calverex.smart.sdk.bean.CommissioningParameters;
import com.calverex.smart.sdk.bean.DiscoveryResult;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

public class CommissioningCallback implements ICompletionListener {
    private static final String TAG = "thing_matter _ThingMatterDeviceActivatorImpl";

    public final ThingMatterDeviceActivator activator;
    public final ThingMatterDeviceBean deviceBean;
    public final DiscoveryResult discoveryResult;
    /**
     * Gateway device id: when empty, completion takes the third-party path; otherwise it must
     * resolve in MatterDeviceCache to give the gateway's node id.
     */
    public final String gwId;
    public final CommissioningParameters commissioningParameters;
    public final IMatterActivatorListener listener;
    public final SetupPayload setupPayload;
    public final String spaceId;
    public final String tag;
    /**
     * Receives attestation failures and the 3029 and 3005 errors, while commissioning errors from
     * onError go to listener instead.
     */
    public final MatterActivatorCallback activatorCallback;
    public final MatterDeviceCommission deviceCommission;
    public final String deviceId;

    public CommissioningCallback(ThingMatterDeviceActivator activator, ThingMatterDeviceBean deviceBean, DiscoveryResult discoveryResult, String gwId, CommissioningParameters commissioningParameters, IMatterActivatorListener listener, SetupPayload setupPayload, String spaceId, String tag, MatterActivatorCallback activatorCallback, MatterDeviceCommission deviceCommission, String deviceId) {
        this.activator = activator;
        this.deviceBean = deviceBean;
        this.discoveryResult = discoveryResult;
        this.gwId = gwId;
        this.commissioningParameters = commissioningParameters;
        this.listener = listener;
        this.setupPayload = setupPayload;
        this.spaceId = spaceId;
        this.tag = tag;
        this.activatorCallback = activatorCallback;
        this.deviceCommission = deviceCommission;
        this.deviceId = deviceId;
    }

    @Override
    public void onCommissioningComplete(long nodeId, int errorCode) {
        L.i(TAG, "The commissioning complete " + nodeId);
        // A non-Thread device goes straight to dispatchActivation, and a Thread device found by
        // mDNS takes the share path below; a Thread device with any other discovery type gets no
        // action here.
        if (deviceBean.getDeviceTypeEnum() == MatterDeviceTypeEnum.THREAD) {
            L.i(TAG, "Thread device onCommissioningComplete");
            if (discoveryResult.discoveryType == DiscoveryResult.DiscoveryType.MDNS) {
                L.i(TAG, "Thread device share onCommissioningComplete");
                // With no gateway the device is activated as a third-party Matter device using the
                // node id just commissioned, and no ACL is written.
                if (TextUtils.isEmpty(gwId)) {
                    L.i(TAG, "");
                    ThingMatterDeviceActivator.activateThirdMatter(activator, deviceBean, nodeId,
                            commissioningParameters, listener, setupPayload, spaceId, tag);
                    return;
                }
                // An unknown gwId ends activation with error 3029 instead of writing the ACL.
                ThingMatterDeviceBean thingMatterDeviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(gwId);
                if (null == thingMatterDeviceBean) {
                    L.w(TAG, "null == thingMatterDeviceBean");
                    activatorCallback.onError("3029", "gwId is illegal");
                    return;
                }
                // Success continues in ThreadShareAclCallback, which dispatches activation with
                // this nodeId; failure reports 3010 to listener.
                long gatewayNodeId = thingMatterDeviceBean.getNodeId();
                // Grant the gateway access to the shared Thread device
                deviceCommission.accessControlACL(nodeId, gatewayNodeId, new ThreadShareAclCallback(this, nodeId));
            }
        } else {
            ThingMatterDeviceActivator.dispatchActivation(activator, deviceBean, gwId,
                    deviceCommission, nodeId, deviceId, commissioningParameters, listener, setupPayload, spaceId, tag);
        }
    }

    @Override
    public void onDeviceAttestationFailed(long deviceControllerPtr, long devicePtr, int errorCode) {
        if (activatorCallback != null) {
            activatorCallback.onDeviceAttestationFailed(deviceControllerPtr, devicePtr, errorCode);
        }
    }

    @Override
    public void onError(String errorCode, String error) {
        // Callback method when an error occurs
        listener.onError(errorCode, error);
    }

    /**
     * The stage argument is not used. A gwId missing from the cache returns without any callback,
     * while a missing controller reports 3005.
     */
    @Override
    public void onThreadNetworkEnable(long nodeId, String stage) {
        //开启子设备的线程网络
        ThingMatterDeviceBean thingMatterDeviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(gwId);
        if (null == thingMatterDeviceBean) {
            L.w(TAG, "null == thingMatterDeviceBean");
            return;
        }
        long gatewayNodeId = thingMatterDeviceBean.getNodeId();
        ChipDeviceController deviceController = ChipDeviceControllerManager.getInstance().getController();
        if (null == deviceController) {
            activatorCallback.onError("3005", "DeviceController is illegal");
            return;
        }
        // The pointer comes from the controller for the node still being commissioned;
        // AclUnpairCallback later unpairs and closes this same controller.
        MatterNetworkScanner.addSubDeviceAcl(deviceController.getDeviceBeingCommissionedPointer(nodeId),
                nodeId, gatewayNodeId, new AclUnpairCallback(this, nodeId, deviceController));
    }
}
