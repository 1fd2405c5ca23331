/*
 * Abstract contract for the hw push module, which CheckPackageExistUtils.hwAppIdEmpty looks up
 * through MicroServiceManager. Besides parsing an Intent and acting on the PushBean, it reports
 * whether its app id is configured.
 */
package com.calverex.smart.push.api;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.api.bean.PushBean;
import com.calverex.smart.api.service.MicroService;

public abstract class HwPushService extends MicroService {
    public abstract void hwJump(PushBean pushBean);

    public abstract int isSupportHwService(Context context);

    public abstract PushBean parseIntent(Intent intent);

    public abstract boolean hwAppIdEmpty();
}
