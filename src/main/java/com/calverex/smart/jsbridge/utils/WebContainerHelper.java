/*
 * Groups helpers used by the web container: two analytics events sent through StatService, two
 * switches read from the "thingclient:hybrid:config" Tangram path, a logout flow that returns the
 * user to the login route, and pass-throughs to GlobalConfig for debug and flavor. Services are
 * looked up through MicroContext on each call. When a service is absent, the event is skipped or a
 * built-in default is used.
 */
package com.calverex.smart.jsbridge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.thingtangramapi.TangramApiService;
import com.calverex.smart.utils.ActivityStackUtil;
import com.calverex.stencil.app.GlobalConfig;

import java.util.HashMap;
import java.util.Map;

public class WebContainerHelper {

    /**
     * 使用新开页场景埋点
     */
    public static void statOpenWebAct(Context context, Intent intent){
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService!= null){
            Map<String,String> props = new HashMap<>();
            // The URL comes from the intent's "Uri" extra, and a missing extra is stored as null.
            props.put("url", intent.getStringExtra("Uri"));

            //  源activity name
            if (context instanceof Activity){
                props.put("src_act", context.getClass().getName());
            }
            statService.event("a9a7b296910d3016ef585e686f4958bc", props);
        }
    }

    /**
     * h5跳转外部浏览器的场景埋点
     * @param type 仅 1 或 2 时上报
     */
    public static void statOpenOutSideWebAct(Context context, String url, int type){
        // Any other type, such as 0 or 3, returns before the service lookup and sends no event.
        if (type<1 || type > 2){return;}

        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService!= null){
            Map<String,String> props = new HashMap<>();
            props.put("url", url);
            props.put("type", String.valueOf(type));

            //  源activity name
            if (context instanceof Activity){
                props.put("src_act", context.getClass().getName());
            }
            statService.event("thing_3jgio6bjase4p6xpga8ygw30ghq6ca5w", props);
        }
    }


    /**
     * app 是否包含打开外部跳转开关，默认为false
     */
    public static Boolean isUrlOutsideClosed(){
        TangramApiService tangramApiService = (TangramApiService) MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        if (tangramApiService!=null){
            // The flag defaults to false when the key is absent, which matches the fallback used
            // when the service is missing.
            return tangramApiService.path("thingclient:hybrid:config").valueBoolean("isUrlJumpOutSideWebView", false);
        }
        return false;
    }


    /**
     * 判断token是否过期，阈值默认为15分钟
     */
    public static boolean isTokenExpireTime(long willExpireTime){
        TangramApiService tangramApiService = (TangramApiService) MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        if (tangramApiService!=null){
            // The config value is in seconds and defaults to 900 (15 minutes); multiplying by 1000
            // compares it with willExpireTime in milliseconds. So 600000 ms remaining returns
            // true, while 900000 or more returns false.
            long expireTime = tangramApiService.path("thingclient:hybrid:config").valueLong("tokenExpireTime", 15 * 60l);
            expireTime = expireTime * 1000;
            if (willExpireTime >= expireTime){
                return false;
            }
        }else {
            // Without the service, the same 15-minute threshold of 900000 ms applies.
            if (willExpireTime >= 15 * 60 * 1000){
                return false;
            }
        }
        return true;
    }

    public static void logout(HybridContext mHybridContext) {
        IThingUserPlugin thingUserPlugin = PluginManager.service(IThingUserPlugin.class);
        if (thingUserPlugin != null) {
            // The callbacks are empty, so this method neither waits for nor reacts to the logout
            // result. The steps below run either way.
            thingUserPlugin.getUserInstance().logout(new ILogoutCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(String code, String error) {
                }
            });
        }
        ActivityStackUtil.finishOtherActivity();
        // Without a current activity, only the logout request and the activity stack call happen,
        // and no login page is opened.
        if (mHybridContext.getCurrentActivity() != null) {
            AbsLoginEventService loginEventService = (AbsLoginEventService) MicroContext.getServiceManager().findServiceByInterface(AbsLoginEventService.class.getName());
            if (loginEventService != null) {
                loginEventService.onLogout(ThingSdk.getApplication());
            }
            // The login route is started from the current activity before that activity is
            // finished, so the route still has a live context to launch from.
            UrlBuilder builder = new UrlBuilder(mHybridContext.getCurrentActivity(), "login_registerstyle1");
            UrlRouter.execute(builder);
            mHybridContext.getCurrentActivity().finish();
        }
    }

    public static boolean isDebug() {
        return GlobalConfig.DEBUG;
    }

    public static String getFlavor() {
        return GlobalConfig.getFlavor();
    }

}
