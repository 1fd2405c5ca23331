package com.calverex.sdk.home;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * The device endpoints that the home module uses: one device's record, the room a device is in,
 * and device sharing.
 */
public class HomeDeviceApi extends Business {
    public static final String DEVICE_GET = "thing.m.device.get";
    public static final String DEVICE_ROOM_UPDATE = "thing.m.device.room.update";
    public static final String SHARE_REMOVE = "thing.m.device.share.remove";
    public static final String SHARE_DISABLE = "thing.m.device.share.disable";

    public void getDevice(String devId, ResultListener<DeviceBean> listener) {
        ApiParams params = new ApiParams(DEVICE_GET, "1.0");
        params.putPostData("devId", devId);
        asyncRequest(params, DeviceBean.class, listener);
    }

    /** Puts the device into the room; room 0 takes it out of every room. */
    public void updateDeviceRoom(String devId, long roomId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(DEVICE_ROOM_UPDATE, "1.0");
        params.putPostData("devId", devId);
        params.putPostData("roomId", roomId);
        asyncRequest(params, Boolean.class, listener);
    }

    public void removeReceivedShare(String devId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(SHARE_REMOVE, "1.0");
        params.putPostData("devId", devId);
        asyncRequest(params, Boolean.class, listener);
    }

    public void disableShare(String devId, long memberId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(SHARE_DISABLE, "1.0");
        params.putPostData("devId", devId);
        params.putPostData("memberId", memberId);
        asyncRequest(params, Boolean.class, listener);
    }
}
