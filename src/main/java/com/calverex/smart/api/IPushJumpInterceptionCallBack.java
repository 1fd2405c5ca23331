/*
 * Receives a push message as a PushBean or a ThingPushBean and answers each with a boolean.
 */
package com.calverex.smart.api;

import com.calverex.smart.api.bean.PushBean;
import com.calverex.smart.sdk.bean.push.ThingPushBean;

public interface IPushJumpInterceptionCallBack {
    boolean intercept(PushBean msg);

    boolean interceptThing(ThingPushBean msg);
}
