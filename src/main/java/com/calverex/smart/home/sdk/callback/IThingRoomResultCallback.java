/*
 * The same shape as IThingHomeResultCallback, but it delivers a RoomBean instead of a HomeBean.
 */
package com.calverex.smart.home.sdk.callback;

import com.calverex.smart.home.sdk.bean.RoomBean;

/** Either the room is delivered, or an error code and message. */
public interface IThingRoomResultCallback {
    void onSuccess(RoomBean bean);

    void onError(String errorCode, String errorMsg);
}
