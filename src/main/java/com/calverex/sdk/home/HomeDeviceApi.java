/*
 * Each method posts a device id, plus a member, room or home id where needed, to one fixed
 * endpoint at version 1.0. It then hands the parsed reply to the listener as a DeviceBean, a
 * Boolean outcome, or one or a list of SharedUserInfoBean. The methods keep no state between
 * calls, so they can be called in any order.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The device endpoints that the home module uses: one device's record, the room a device is in,
 * and device sharing.
 */
public class HomeDeviceApi extends Business {
    public static final String DEVICE_GET = "thing.m.device.get";
    public static final String DEVICE_ROOM_UPDATE = "thing.m.device.room.update";
    public static final String SHARE_REMOVE = "thing.m.device.share.remove";
    public static final String SHARE_DISABLE = "thing.m.device.share.disable";
    public static final String SHARE_ADD = "thing.m.device.share.add";
    public static final String SHARE_USER_LIST = "thing.m.device.share.user.list";
    public static final String SHARE_FROM_INFO = "thing.m.device.share.from.info";

    public void getDevice(String devId, ResultListener<DeviceBean> listener) {
        ApiParams params = new ApiParams(DEVICE_GET, "1.0");
        params.putPostData("devId", devId);
        // The reply is parsed directly into the SDK's DeviceBean; no conversion step follows.
        asyncRequest(params, DeviceBean.class, listener);
    }

    /** Puts the device into the room; room 0 takes it out of every room. */
    public void updateDeviceRoom(String devId, long roomId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(DEVICE_ROOM_UPDATE, "1.0");
        params.putPostData("devId", devId);
        // roomId is posted as a number, and only devId names the device; no home id is sent.
        params.putPostData("roomId", roomId);
        asyncRequest(params, Boolean.class, listener);
    }

    public void removeReceivedShare(String devId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(SHARE_REMOVE, "1.0");
        params.putPostData("devId", devId);
        // Only the device id is posted; the Boolean reply reports the outcome.
        asyncRequest(params, Boolean.class, listener);
    }

    public void disableShare(String devId, long memberId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(SHARE_DISABLE, "1.0");
        params.putPostData("devId", devId);
        // Unlike removeReceivedShare, a member id is posted beside the device id, so one person's
        // share can be addressed.
        params.putPostData("memberId", memberId);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Shares the devices of the home with the account (countryCode and phone or e-mail). */
    public void addShare(long homeId, String countryCode, String userAccount, List<String> devIds,
                         ResultListener<SharedUserInfoBean> listener) {
        ApiParams params = new ApiParams(SHARE_ADD, "1.0");
        params.putPostData("homeId", homeId);
        params.putPostData("countryCode", countryCode);
        params.putPostData("userAccount", userAccount);
        // devIds is put as the List itself, while HomeLocationApi turns its device lists into JSON
        // text first, so the encoding here is left to ApiParams.
        params.putPostData("devIds", devIds);
        asyncRequest(params, SharedUserInfoBean.class, listener);
    }

    /** The people the device is shared with. */
    public void shareUserList(String devId, ResultListener<ArrayList<SharedUserInfoBean>> listener) {
        ApiParams params = new ApiParams(SHARE_USER_LIST, "1.0");
        params.putPostData("devId", devId);
        // asyncArrayList parses the reply as a list, whereas shareFromInfo parses a single bean
        // from the same kind of request.
        asyncArrayList(params, SharedUserInfoBean.class, listener);
    }

    /** Who shared the device with the signed-in user. */
    public void shareFromInfo(String devId, ResultListener<SharedUserInfoBean> listener) {
        ApiParams params = new ApiParams(SHARE_FROM_INFO, "1.0");
        params.putPostData("devId", devId);
        asyncRequest(params, SharedUserInfoBean.class, listener);
    }
}
