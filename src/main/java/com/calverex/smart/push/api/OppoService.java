/*
 * Abstract oppo contract: report push support, request notification permission, and open the
 * notification settings screen.
 */
package com.calverex.smart.push.api;

import com.calverex.smart.api.service.MicroService;

public abstract class OppoService extends MicroService {
    public abstract boolean isSupportOppoPush();

    public abstract void requestNotificationPermission();

    public abstract void openNotificationSetting();

}
