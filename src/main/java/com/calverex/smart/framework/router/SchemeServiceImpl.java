/*
 * Turns URL strings or UrlBuilders into navigation and dispatches module events. The string form
 * sends http, https and file URLs to an H5 service. Other URLs are accepted only under a supported
 * scheme with a host; their query parameters are merged with the caller's bundle and passed on as
 * a UrlBuilder. The builder path mirrors PageRouteServiceImpl: Flutter service, optional redirect,
 * interceptor, then go, which routes to the owning module app or falls back to the page
 * dispatcher. Failures go to a single registered RouteEventListener with code 1 (bad input, scheme
 * or host), 2 (no H5 service) or 3 (no target).
 */
package com.calverex.smart.framework.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.service.FlutterSchemeService;
import com.calverex.smart.api.service.H5Service;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.RedirectService;
import com.calverex.smart.api.service.RouteEventListener;
import com.calverex.smart.api.service.SchemeService;
import com.calverex.smart.framework.app.ModuleAppManager;
import com.calverex.smart.framework.config.EventModule;
import com.calverex.smart.framework.pipeline.SmartExecutor;

import java.util.List;
import java.util.Set;

public class SchemeServiceImpl extends SchemeService {
    private static final String TAG = "SchemeServiceImpl";
    /**
     * Always accepted, case-insensitively, alongside whatever setScheme configures.
     */
    private static final String SUPPORT_SCHEME = "thingSmart";
    /**
     * Starts equal to the default, so until setScheme is called only the default and the legacy
     * table match.
     */
    private String appScheme = SUPPORT_SCHEME;
    /**
     * Single listener; registering replaces the previous one, and while it is null failures are
     * only logged.
     */
    private RouteEventListener routeEventListener;
    /**
     * Bound to the main looper; sendEvent uses it to move main-thread event handling off
     * background threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private static final String URL_HTTP = "http";
    private static final String URL_HTTPS = "https";
    private static final String URL_FILES = "file";

    @Override
    public void setScheme(String scheme) {
        appScheme = scheme;
    }

    @Override
    public String getAppScheme() {
        return appScheme;
    }

    @Override
    public boolean isSchemeSupport(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        // Case-insensitive match against the default scheme, the configured app scheme or the
        // legacy table.
        return SUPPORT_SCHEME.equalsIgnoreCase(scheme) || scheme.equalsIgnoreCase(appScheme) || isOldSchemeSupport(scheme);
    }

    // 兼容旧 scheme
    private int[] chars = {116, 117, 121, 97, 115, 109, 97, 114, 116};

    /**
     * Lowercases the scheme and compares it code by code with the int table. The length must match
     * exactly, and the first mismatch ends the loop with false.
     */
    private boolean isOldSchemeSupport(String scheme) {
        if (scheme.length() != chars.length) {
            return false;
        }
        boolean result = true;
        scheme = scheme.toLowerCase();
        for (int i = 0; i < chars.length; i++) {
            char c = scheme.charAt(i);
            System.out.println((int) c);
            result = c == chars[i];
            if (!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public void execute(Context context, String target, Bundle bundle, int requestCode) {
        // A null or empty target fails with code 1 before any parsing.
        if (TextUtils.isEmpty(target)) {
            if (null != routeEventListener) {
                routeEventListener.onFaild(1, new UrlBuilder(context, "", target, requestCode, bundle));
            }
            LogUtil.e(TAG, "invalid url: " + target);
            return;
        }
        Uri uri = Uri.parse(target);
        String scheme = uri.getScheme();
        // This comparison is case-sensitive, so an upper-case web scheme skips this branch and has
        // to pass isSchemeSupport instead.
        if (URL_HTTP.equals(scheme) || URL_HTTPS.equals(scheme) || URL_FILES.equals(scheme)) {
            LogUtil.d(TAG, "go web url");
            H5Service h5Service = (H5Service) MicroContext.getServiceManager().findServiceByInterface(H5Service.class.getName());
            if (null != h5Service) {
                h5Service.execute(context, target, bundle);
            } else {
                if (null != routeEventListener) {
                    routeEventListener.onFaild(2, new UrlBuilder(context, "", target, requestCode, bundle));
                }
                LogUtil.e(TAG, "no H5Service found");
            }
            return;
        }
        if (!isSchemeSupport(scheme)) {
            LogUtil.w(TAG, "Invalid scheme: " + target);
            if (null != routeEventListener) {
                routeEventListener.onFaild(1, new UrlBuilder(context, "", target, requestCode, bundle));
            }
            return;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            if (null != routeEventListener) {
                routeEventListener.onFaild(1, new UrlBuilder(context, "", target, requestCode, bundle));
            }
            LogUtil.e(TAG, "TODO  invalid url, no target set: " + target);
            return;
        }
        // Query values are stored as strings. The caller's bundle is added afterwards, so its
        // entries replace query parameters with the same key.
        Set<String> set = uri.getQueryParameterNames();
        Bundle urlBundle = new Bundle();
        if (set != null && !set.isEmpty()) {
            for (String key : set) {
                urlBundle.putString(key, uri.getQueryParameter(key));
            }
        }
        if (null != bundle) {
            urlBundle.putAll(bundle);
        }
        // The full original URL is kept alongside the host target.
        UrlBuilder urlBuilder = new UrlBuilder(context, host, target);
        urlBuilder.putExtras(urlBundle);
        urlBuilder.setRequestCode(requestCode);
        execute(urlBuilder);
    }


    @Override
    public void execute(final UrlBuilder urlBuilder) {
        // A null builder is still passed to the listener with code 1.
        if (urlBuilder == null || urlBuilder.target == null) {
            if (null != routeEventListener) {
                routeEventListener.onFaild(1, urlBuilder);
            }
            LogUtil.e(TAG, "invalid urlBuilder app is null");
            return;
        }
        FlutterSchemeService service = (FlutterSchemeService) MicroServiceManager.getInstance().findServiceByInterface(FlutterSchemeService.class.getName());
        if (service != null && service.routeFlutterPage(urlBuilder)) {
            return;
        }
        //如果有自定义重定向实现，则使用自定义重定向
        RedirectService redirectService = (RedirectService) MicroServiceManager.getInstance().findServiceByInterface(RedirectService.class.getName());
        if (redirectService != null) {
            LogUtil.d(TAG, "urlBuilder redirect before: " + urlBuilder.target);

            // Unlike a failed lookup, an interception here only logs its reason and reports
            // nothing to the listener.
            redirectService.redirectUrl(urlBuilder, new RedirectService.InterceptorCallback() {

                @Override
                public void onContinue(UrlBuilder builder) {
                    // The interceptor chain runs on the builder given to onContinue.
                    go(RouterInterceptorManager.getInstance().routeByInterceptor(builder));
                }

                @Override
                public void interceptor(String reason) {
                    LogUtil.d(TAG, "interceptor: " + reason);
                }
            });
        } else {
            go(RouterInterceptorManager.getInstance().routeByInterceptor(urlBuilder));
        }

    }

    /**
     * Invokes the event on each module app registered for it, choosing the thread by
     * module.thread. On the main thread, threaded modules are posted to SmartExecutor and the
     * others run inline. Off the main thread, threaded modules run inline and the others are
     * posted to the main handler. Modules whose app is not found are logged and skipped.
     */
    @Override
    public void sendEvent(final String eventName, final Bundle bundle) {
        ModuleAppManager appList = ModuleAppManager.getInstance();
        List<EventModule> apps = appList.getEventApps(eventName);
        if (apps == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (EventModule module : apps) {
            final ModuleApp moduleApp = appList.getModuleAppByClass(module.name);
            if (moduleApp == null) {
                LogUtil.e(TAG, "no app found: " + module.name);
                continue;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (module.thread) {
                    SmartExecutor.getInstance().postTask(new SmartExecutor.TaggedRunnable(module.name) {
                        @Override
                        public void run() {
                            moduleApp.invokeEvent(eventName, bundle);
                        }
                    });
                } else {
                    moduleApp.invokeEvent(eventName, bundle);
                }
            } else {
                if (module.thread) {
                    moduleApp.invokeEvent(eventName, bundle);
                } else {
                    Handler handler = this.handler;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            moduleApp.invokeEvent(eventName, bundle);
                        }
                    });
                }
            }

        }
        // The logged time covers dispatch only, not work that was posted elsewhere.
        LogUtil.d(TAG, "invoke event " + eventName + "take: " + (System.currentTimeMillis() - now));
    }

    @Override
    public String getModuleClassByTarget(String target) {
        return ModuleAppManager.getInstance().getModuleClassByTarget(target);
    }

    @Override
    public void registerRouteEventListener(RouteEventListener routeEventListener) {
        this.routeEventListener = routeEventListener;
    }

    /**
     * Routes to the module app that owns the target. With no owner, a target known to the page
     * dispatcher is opened directly; otherwise failure code 3 is reported.
     */
    private void go(UrlBuilder urlBuilder) {
        LogUtil.d(TAG, "urlBuilder redirect after ===: " + urlBuilder.target);
        ModuleApp moduleApp = ModuleAppManager.getInstance().getModuleAppByTarget(urlBuilder.target);
        if (moduleApp == null) {

            //这里加[通协议]打开自定义Activity
            Class<?> clazz = PageRouteDispatcher.getInstance().resolvePath(urlBuilder.target);
            if (clazz != null) {
                // On this path the dispatcher's return value, a Fragment for fragment targets, is
                // discarded.
                PageRouteDispatcher.getInstance().jump2Target(urlBuilder);
                return;
            }
            LogUtil.e(TAG, "Invalid target, no app found: " + urlBuilder.target);
            if (null != routeEventListener) {
                routeEventListener.onFaild(3, urlBuilder);
            }
            return;
        }
        LogUtil.d(TAG, "go: " + urlBuilder.target);
        // The module app receives the target, params and request code from the builder as left by
        // the interceptor.
        moduleApp.route(urlBuilder.context, urlBuilder.target, urlBuilder.params, urlBuilder.requestCode);
    }

}
