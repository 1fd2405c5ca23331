/*
 * Forwards push-related calls to a PushService that is looked up lazily through MicroContext's
 * service manager. Each active method first calls ensureService, then does nothing if no service
 * was found. The deprecated analytics methods have empty bodies.
 */
package com.calverex.stencil.utils;

import android.content.Context;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.push.api.PushService;

import java.util.Map;

public class UmengHelper {

    /**
     * Shared by every method; it stays cached once found, and while it is null each call repeats
     * the lookup.
     */
    private static PushService pushService;

    public static void initPush() {
        ensureService();
        if (pushService != null) {
            pushService.initPush();
        }
    }

    /**
     * This and the other deprecated methods do nothing with their arguments.
     */
    @Deprecated
    public static void enter(Context context, String pageName) {
    }

    @Deprecated
    public static void event(Context context, String eventId, Map<String, String> params, int acc) {
    }

    @Deprecated
    public static void event(Context context, String eventId, Map<String, String> params) {
    }

    @Deprecated
    public static void event(Context context, String eventId) {
    }

    @Deprecated
    public static void leave(Context context, String pageName) {
    }

    @Deprecated
    public static void exit(Context context) {
    }

    @Deprecated
    public static void pause(Context context) {
    }

    @Deprecated
    public static void resume(Context context) {
    }


    public static void onAppStart(Context context) {
        ensureService();
        if (pushService != null) {
            pushService.onAppStart(context);
        }
    }

    public static void error(Context context, String error) {
        ensureService();
        if (pushService != null) {
            pushService.reportError(context, error);
        }
    }

    public static void error(Context context, Throwable e) {
        ensureService();
        if (pushService != null) {
            pushService.reportError(context, e);
        }
    }

    public static void unRegister() {
        ensureService();
        if (pushService != null) {
            pushService.unRegister();
        }
    }

    public static void afterLoginBind() {
        ensureService();
        if (pushService != null) {
            pushService.afterLoginBind();
        }
    }

    private static void ensureService() {
        if (pushService == null) {
            // The lookup key is the interface's fully qualified class name.
            pushService = (PushService) MicroContext.getServiceManager().findServiceByInterface(PushService.class.getName());
        }
    }
}
