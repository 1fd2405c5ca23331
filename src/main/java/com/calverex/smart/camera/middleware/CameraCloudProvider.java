/*
 * Supplies cloud camera objects and answers whether a device supports cloud storage by reading the
 * device's attribute bits from the home proxy's data. Without a home proxy or a device bean, it
 * logs an error and answers false.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCloud;
import com.calverex.smart.android.camera.sdk.api.IThingIPCHomeProxy;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.ipccamerasdk.cloud.ThingCloudCamera;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.sdk.bean.DeviceBean;

public final class CameraCloudProvider implements IThingIPCCloud {

    @Override
    public IThingCloudCamera createCloudCamera() {
        return new ThingCloudCamera();
    }

    /**
     * Indicates whether the device supports cloud storage
     * @param devId device id
     *
     * @return boolean
     */
    @Override
    public boolean isSupportCloudStorage(String devId) {
        IThingIPCHomeProxy homeProxy = ThingIPCSdk.getHomeProxy();
        if (null == homeProxy) {
            L.e("ThingIPCCloud", "IThingIPCPlugin error");
            return false;
        }
        DeviceBean mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (null == mDeviceBean) {
            L.e(
                    "ThingIPCCloud",
                    "DeviceBean is null, Please obtain the device information under the family first"
            );
            return false;
        }
        // Support depends on a single bit. An attribute of 0x2001 masks to 0x2000, giving true;
        // 0x1FFF masks to 0, giving false.
        long cntrView = 0x2000L;
        return (mDeviceBean.getAttribute() & cntrView) != 0L;
    }
}
