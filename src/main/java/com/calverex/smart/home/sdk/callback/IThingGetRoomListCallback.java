/*
 * With two abstract methods and no defaults, this cannot be written as a lambda; implement both
 * methods.
 */
package com.calverex.smart.home.sdk.callback;

import com.calverex.smart.home.sdk.bean.RoomBean;

import java.util.List;

/** Either the rooms are delivered, or an error code and message. */
public interface IThingGetRoomListCallback {
    void onSuccess(List<RoomBean> rooms);

    void onError(String errorCode, String errorMessage);
}
