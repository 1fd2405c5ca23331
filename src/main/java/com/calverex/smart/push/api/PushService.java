/*
 * Abstract contract for a push module that also receives app lifecycle callbacks. It takes named
 * events with an optional string map and int value, error reports as a Throwable or a log string,
 * and page start and end marks keyed by page name.
 */
package com.calverex.smart.push.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

public abstract class PushService extends MicroService {

    public abstract void onPause(Context ctx);

    public abstract void resume(Context ctx);

    public abstract void exit(Context ctx);

    public abstract void initPush();

    public abstract void onAppStart(Context ctx);

    public abstract void eventContext(Context ctx, String event);

    public abstract void eventContextParam(Context ctx, String event, Map<String, String> bdl);

    public abstract void eventContextParamValue(Context ctx, String event, Map<String, String> bdl, int value);

    /**
     * A bare null second argument does not compile, because it matches both this overload and the
     * String one; cast it to choose.
     */
    public abstract void reportError(Context ctx, Throwable e);

    public abstract void reportError(Context ctx, String log);

    public abstract void unRegister();

    public abstract void afterLoginBind();

    public abstract void onPageStart(String pageName);

    public abstract void onPageEnd(String pageName);

}
