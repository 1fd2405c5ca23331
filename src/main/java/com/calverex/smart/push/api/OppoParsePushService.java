/*
 * Abstract contract for the oppo module: parse a push Intent into a PushBean, then act on it via
 * oppoJump.
 */
package com.calverex.smart.push.api;

import android.content.Intent;

import com.calverex.smart.api.bean.PushBean;
import com.calverex.smart.api.service.MicroService;

public abstract class OppoParsePushService extends MicroService {
    public abstract void oppoJump(PushBean pushBean);

    public abstract PushBean parseIntent(Intent intent);


}
