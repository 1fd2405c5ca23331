/*
 * First step after the passcode arrives. It checks that the device has been discovered and that it
 * is in the device cache, then asks the cluster manager for the device's basic cluster, so the
 * vendor and product ids can be added to the passcode before it reaches the caller. Each missing
 * precondition ends the flow with its own code: 3027 when the device is not discovered and 3028
 * when no cached device bean exists. Errors from the passcode step itself are forwarded unchanged.
 */
package com.calverex.sdk.matter.presenter;

import com.calverex.sdk.matterlib.MatterClusterManager;
import com.calverex.sdk.matterlib.MatterDeviceCache;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

public class ThingMatterMultipleFabricDevice$PasscodeFetchCallback implements IThingDataCallback<IThingMatterMultipleFabricDevice.MultipleFabricPasscode> {

    public final ThingMatterMultipleFabricDevice multipleFabricDevice;
    public final IThingDataCallback dataCallback;

    public ThingMatterMultipleFabricDevice$PasscodeFetchCallback(final ThingMatterMultipleFabricDevice multipleFabricDevice,
                                                                 final IThingDataCallback dataCallback) {
        this.multipleFabricDevice = multipleFabricDevice;
        this.dataCallback = dataCallback;
    }

    @Override
    public void onSuccess(IThingMatterMultipleFabricDevice.MultipleFabricPasscode passcode) {
        // Discovery is checked by devId against the shared connect manager instance.
        boolean isOnline = ThingMatterDeviceConnectManager.INSTANCE.isDiscovered(this.multipleFabricDevice.devId);
        if (isOnline) {
            ThingMatterDeviceBean matterDeviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(this.multipleFabricDevice.devId);
            if (matterDeviceBean != null) {
                // The fabric and node ids come from the cached bean, not from this object.
                MatterClusterManager.INSTANCE.getBasicCluster(matterDeviceBean.getFabricId(), matterDeviceBean.getNodeId(),
                        new ThingMatterMultipleFabricDevice$PasscodeFetchCallback$BasicClusterConnectCallback(
                                this,
                                passcode));
            } else {
                if (dataCallback != null) {
                    dataCallback.onError("3028",
                            "Matter device uninitialized or be removed");
                }
            }
        } else {
            if (dataCallback != null) {
                dataCallback.onError("3027",
                        "The device is not connected to the matter network.");
            }
        }
    }

    @Override
    public void onError(String code, String error) {
        if (dataCallback != null) {
            dataCallback.onError(code, error);
        }
    }
}
