/*
 * Static front for scheme-URL routing. Each method fetches the SchemeService from
 * MicroServiceManager at call time and hands the work to it. Nothing is cached here. The shorter
 * execute and makeBuilder overloads fill in defaults until they reach the full form: a null bundle
 * and a requestCode of -1. makeBuilder only prepares a UrlBuilder and does not execute it, so the
 * caller passes the result to execute(UrlBuilder).
 */
package com.tuya.smart.api.router;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.RouteEventListener;
import com.calverex.smart.api.service.SchemeService;

public class UrlRouter {

    /**
     * Open ty scheme url
     */
    public static void execute(Context context, String url) {
        // Defaults to a null bundle, which then gets requestCode -1.
        execute(context, url, null);
    }

    public static void execute(Context context, String url, Bundle bundle) {
        // A requestCode of -1 is the default used when no request code is given.
        execute(context, url, bundle, -1);
    }

    public static void execute(Context context, String url, Bundle bundle, int requestCode) {
        ((SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName())).execute(context, url, bundle, requestCode);
    }


    public static void execute(@NonNull UrlBuilder urlBuilder) {
        ((SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName())).execute(urlBuilder);
    }


    public static UrlBuilder makeBuilder(@NonNull Context context, @NonNull String url) {
        return makeBuilder(context, url, null);
    }


    public static UrlBuilder makeBuilder(@NonNull Context context, @NonNull String url,@Nullable Bundle bundle) {
        return makeBuilder(context, url, bundle, -1);
    }

    public static UrlBuilder makeBuilder(@NonNull Context context, @NonNull String url,@Nullable Bundle bundle, int requestCode) {
        // The builder carries the bundle, which may be null, and the request code.
        UrlBuilder builder = new UrlBuilder(context, url);
        builder.putExtras(bundle);
        builder.setRequestCode(requestCode);
        return builder;
    }

    public static void setScheme(String scheme) {
        ((SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName())).setScheme(scheme);
    }

    public static String getScheme() {
        return ((SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName())).getAppScheme();
    }

    public static boolean isSchemeSupport(String url) {
        return ((SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName())).isSchemeSupport(url);
    }

    public static void sendEvent(String event) {
         // A null bundle here is replaced by an empty Bundle in the two-argument form.
         sendEvent(event, null);
    }

    public static void sendEvent(String event, Bundle bundle) {
        ((SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName())).sendEvent(event, bundle == null ? new Bundle() : bundle);

    }

    /**
     * The service is looked up through MicroContext here, not through MicroServiceManager.
     */
    public static void registerRouteEventListener(RouteEventListener listener) {
        ((SchemeService) MicroContext.findServiceByInterface(SchemeService.class.getName())).registerRouteEventListener(listener);
    }

}
