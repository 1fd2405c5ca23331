package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

/** Sharing single devices with other accounts. */
public interface IThingHomeDeviceShare {
    /** Removes a device that another account shared with this one. */
    void removeReceivedDevShare(String devId, IResultCallback callback);

    /** Stops sharing the device with the member. */
    void disableDevShare(String devId, long memberId, IResultCallback callback);

    /** Shares the devices devIds of the home homeId with the account userAccount of countryCode. */
    void addShareWithHomeId(long homeId, String countryCode, String userAccount, List<String> devIds,
                            IThingResultCallback<SharedUserInfoBean> callback);

    /** The people the device is shared with (for its owner). */
    void queryDevShareUserList(String devId, IThingResultCallback<List<SharedUserInfoBean>> callback);

    /** Who shared the device with the signed-in user. */
    void queryShareDevFromInfo(String devId, IThingResultCallback<SharedUserInfoBean> callback);
}
