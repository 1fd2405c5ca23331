/*
 * Supplies the doorbell manager and sends a wireless wake-up message to a device. wirelessWake
 * takes the CRC32 checksum of the device's local key bytes, turns that int into bytes and
 * publishes them on topic "m/w/" plus the device id, so device "abc" is woken on "m/w/abc".
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorBellManager;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorbell;
import com.calverex.smart.camera.utils.chaos.CRC32;
import com.calverex.smart.camera.utils.chaos.IntToButeArray;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.sdk.bean.DeviceBean;

public final class DoorbellController implements IThingIPCDoorbell {
    @Override
    public final IThingIPCDoorBellManager getIPCDoorBellManagerInstance() {
        return DoorBellManagerProvider.INSTANCE;
    }

    @Override
    public final void wirelessWake(String devId) {
        final DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        // Without a known device or a local key there is nothing to checksum, so the call logs and
        // publishes nothing.
        if (deviceBean == null || deviceBean.getLocalKey() == null) {
            L.e("ThingIPCDoorbell", "wirelessWake err");
            return;
        }

        final int crc32 = CRC32.getChecksum(deviceBean.getLocalKey().getBytes());
        final String topic = "m/w/" + devId;
        final byte[] data = IntToButeArray.intToByteArray(crc32);
        ThingIPCSdk.getHomeProxy().getCameraInstance().publishWirelessWake(topic, data);
    }
}
