/*
 * Abstract contract for the vivo module: parse a push Intent into a PushBean and act on it via
 * vivoJump.
 */
package com.calverex.smart.push.api;

import android.content.Intent;

import com.calverex.smart.api.bean.PushBean;
import com.calverex.smart.api.service.MicroService;

public abstract class VivoParsePushService extends MicroService {

    public abstract void vivoJump(PushBean pushBean);

    public abstract PushBean parseIntent(Intent intent);


}
