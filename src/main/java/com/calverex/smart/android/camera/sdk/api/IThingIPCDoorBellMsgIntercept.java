/*
 * Single hook set through IThingIPCDoorBellManager.set43MsgIntercept; returning false lets the SDK
 * go on handling the push.
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.android.camera.api.bean.CameraPushDataBean;

/**
 * Looks at a doorbell push (protocol 43) before the SDK handles it; true means it was handled
 * (for example a duplicate) and the SDK drops it.
 */
public interface IThingIPCDoorBellMsgIntercept {

    boolean intercept(CameraPushDataBean pushDataBean);
}
