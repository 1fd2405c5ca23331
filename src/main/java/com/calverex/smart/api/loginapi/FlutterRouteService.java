/*
 * Deprecated micro service that routes a send-code step for a given context and source string.
 */
package com.calverex.smart.api.loginapi;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

@Deprecated
public abstract class FlutterRouteService extends MicroService{
    public abstract void informationSendCodeRoute(Context context,String from);
}
