/*
 * Abstract contract for the fcm push module. It turns an Intent into a PushBean, acts on it
 * through jump, and reports Google service support as an int code whose meaning the implementation
 * defines.
 */
package com.calverex.smart.push.api;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.api.bean.PushBean;
import com.calverex.smart.api.service.MicroService;

public abstract class FcmPushService extends MicroService {
    public abstract void jump(PushBean pushBean);

    public abstract int isSupportGoogleService(Context context);

    public abstract PushBean parseIntent(Intent intent);

}
