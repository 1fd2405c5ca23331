/*
 * Abstract contract for the XG module: parse a push Intent into a PushBean and act on it via
 * xgJump.
 */
package com.calverex.smart.push.api;

import android.content.Intent;

import com.calverex.smart.api.bean.PushBean;
import com.calverex.smart.api.service.MicroService;

public abstract class XGParsePushService extends MicroService {
    public abstract PushBean parseIntent(Intent intent);

    public abstract void xgJump(PushBean pushBean);

}
