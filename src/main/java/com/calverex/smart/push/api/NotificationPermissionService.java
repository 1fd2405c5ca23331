/*
 * Abstract service whose one method checks notification permission using the given Context.
 */
package com.calverex.smart.push.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

public abstract class NotificationPermissionService extends MicroService {
    public abstract void permissionCheck(Context ctx);
}
