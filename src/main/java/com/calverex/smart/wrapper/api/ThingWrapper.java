/*
 * Offers static entry points that start the app's framework. init sets up core utilities, logging,
 * pipelines, the optional route and service listeners, and Fresco, in one fixed order. After that,
 * onLogin and onLogout broadcast the login state as a router event. registerRouter and
 * registerService hand an interceptor or a service to the RedirectService found through
 * MicroContext.
 */
package com.calverex.smart.wrapper.api;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.SmartInitializer;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.RedirectService;
import com.calverex.smart.api.service.RouteEventListener;
import com.calverex.smart.api.service.ServiceEventListener;
import com.calverex.smart.api.start.PipeLineManager;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.utilscore.core.ThingUtilsCore;
import com.calverex.utilscore.logger.ILogger;
import com.calverex.utilscore.ui.IToast;

public class ThingWrapper {
    /**
     * Scenario pipeline name passed to PipeLineManager.startApplicationScenarioPipeLine during
     * init.
     */
    private static final String NAME = "com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType";

    /**
     * Event name and bundle key shared by onLogin and onLogout; listeners read a boolean under
     * LOGIN_KEY, true for login and false for logout.
     */
    public final static String USER_EVNET = "global_user_event";
    public final static String LOGIN_KEY = "login";

    /**
     * The shorter overloads pass null for the missing listeners, and the three-argument init skips
     * registration for each null one.
     */
    public static void init(Application application) {
        init(application, null);
    }

    public static void init(Application application, RouteEventListener listener){
        init(application, listener, null);
    }

    public static void init(Application application, RouteEventListener listener, ServiceEventListener serviceListener){
        // Core utilities come first, with an empty app secret and debug off, ahead of
        // SmartInitializer, which gets SmartLogger and the shared executor service. The pipelines
        // start only after that. The listeners are registered after the scenario pipeline starts
        // and before the tab launcher pipeline.
        ThingWrapper.initCoreUtils(application, "", false);
        SmartInitializer.init(application, new SmartLogger(), ThingExecutor.getInstance().getExecutorService());
        SmartInitializer.startPipeLine();
        PipeLineManager.startApplicationScenarioPipeLine(NAME);
        SmartInitializer.setEnableServiceRedirect(true);

        if (listener != null) {
            UrlRouter.registerRouteEventListener(listener);
        }

        if (serviceListener != null) {
            MicroServiceManager.getInstance().registerServiceEventListener(serviceListener);
        }

        PipeLineManager.startTabLauncherPipeLine();
        // Fresco is set up last, using the application read back from MicroContext rather than the
        // one passed in.
        FrescoManager.initFresco(MicroContext.getApplication());
    }

    private static void initCoreUtils(Application application, String appSecret, boolean isDebug) {
        // isDebug returns the captured flag, which init always sets to false. Unlike SmartLogger,
        // the throwable variants pass the Throwable to L unchanged.
        ThingUtilsCore.init(application, appSecret, isDebug, new ILogger() {
                    @Override
                    public boolean isDebug() {
                        return isDebug;
                    }

                    @Override
                    public void v(String TAG, String msg) {
                        L.v(TAG, msg);
                    }

                    @Override
                    public void i(String TAG, String msg) {
                        L.i(TAG, msg);
                    }

                    @Override
                    public void d(String TAG, String msg) {
                        L.d(TAG, msg);
                    }

                    @Override
                    public void w(String TAG, String msg) {
                        L.w(TAG, msg);
                    }

                    @Override
                    public void e(String TAG, String msg) {
                        L.e(TAG, msg);
                    }

                    @Override
                    public void w(String TAG, String msg, Throwable tr) {
                        L.w(TAG, msg, tr);
                    }

                    @Override
                    public void e(String TAG, String msg, Throwable tr) {
                        L.e(TAG, msg, tr);
                    }
                }
                , new IToast() {
                    @Override
                    public void show(Context context, String msg) {
                        ToastUtil.showToast(context, msg);
                    }

                    @Override
                    public void show(Context context, String msg, int duration) {
                        // The timed toast is centered with zero x and y offsets; the two-argument
                        // form keeps ToastUtil.showToast's own placement.
                        ToastUtil.makeToast(context, msg, duration, Gravity.CENTER, 0, 0);
                    }
                }
        );
    }

    /**
     * 发送用户登陆状态
     */
    public static void onLogin() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(LOGIN_KEY, true);
        UrlRouter.sendEvent(USER_EVNET, bundle);
    }

    /**
     * 退出登陆的时候
     *
     * @param context 上下文
     */
    public static void onLogout(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(LOGIN_KEY, false);
        // Sends the same event name as onLogin, with the flag set to false.
        UrlRouter.sendEvent(USER_EVNET, bundle);
    }


    /**
     * 注册调用拦截器
     * @param urlInterceptor 拦截器
     */
    public static void registerRouter(RedirectService.UrlInterceptor urlInterceptor) {
        // Service redirect is switched on again before the lookup. If no RedirectService is
        // registered, the interceptor is dropped silently.
        SmartInitializer.setEnableServiceRedirect(true);
        RedirectService routerServices = (RedirectService) MicroContext.findServiceByInterface(RedirectService.class.getName());
        if(routerServices != null) {
            routerServices.registerUrlInterceptor(urlInterceptor);
        }
    }

    /**
     * 注册一个服务
     * @param interfacer 接口类
     * @param instance 接口实现
     */
    public static <T extends MicroService, K extends T> void  registerService(Class<T> interfacer, K instance) {
        // The service is keyed by the interface's fully qualified name. K extends T makes the
        // compiler check that instance implements that interface. If no RedirectService is found,
        // nothing is registered.
        RedirectService routerServices = (RedirectService) MicroContext.findServiceByInterface(RedirectService.class.getName());
        if(routerServices != null) {
            routerServices.registerService(interfacer.getName(), instance);
        }
    }
}
