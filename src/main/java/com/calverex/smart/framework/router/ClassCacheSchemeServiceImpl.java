/*
 * Routes string urls and UrlBuilders to their handlers, and sends named events to module apps.
 * execute(Context, ...) parses the url: http, https and file urls go to H5Service, while a
 * supported scheme with a host becomes a UrlBuilder whose target is the host and whose params
 * merge query values with caller extras. execute(UrlBuilder) then offers the builder to a Flutter
 * service, then a RedirectService, then the router interceptors, and go finally picks a ModuleApp
 * by target or falls back to PageRouteDispatcher. Failures are reported to the single registered
 * RouteEventListener with codes 1, 2 or 3. sendEvent runs each subscribed module's event handler
 * on the thread its config asks for.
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
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.RedirectService;
import com.calverex.smart.api.service.RouteEventListener;
import com.calverex.smart.api.service.SchemeService;
import com.calverex.smart.framework.app.ModuleAppManager;
import com.calverex.smart.framework.config.EventModuleModel;
import com.calverex.smart.framework.pipeline.SmartExecutor;

import java.util.List;
import java.util.Set;

/**
 * Handles urls of the form thingSmart://[target];
 * http, https and file urls are passed to the H5Service.
 */

public class ClassCacheSchemeServiceImpl extends SchemeService {
    /**
     * The log tag is the same as SchemeServiceImpl's.
     */
    private static final String TAG = "SchemeServiceImpl";
    private static final String SUPPORT_SCHEME = "thingSmart";
    private static final String URL_HTTP = "http";
    private static final String URL_HTTPS = "https";
    private static final String URL_FILES = "file";

    /**
     * Starts as "thingSmart"; setScheme replaces it, and the literal "thingSmart" stays accepted
     * in isSchemeSupport regardless.
     */
    private String appScheme = SUPPORT_SCHEME;
    /**
     * Bound to the main looper; sendEvent uses it to move handlers onto the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until registered; every failure report checks it first.
     */
    private RouteEventListener routeEventListener;

    @Override
    public void setScheme(String scheme) {
        // A null scheme leaves only the literal and legacy schemes matching, since
        // equalsIgnoreCase(null) is false.
        this.appScheme = scheme;
    }

    @Override
    public String getAppScheme() {
        return appScheme;
    }

    @Override
    public boolean isSchemeSupport(String scheme) {
        // A url with no scheme gives null here, which is rejected.
        if (TextUtils.isEmpty(scheme)) {
            return false;
        } else if ("thingSmart".equalsIgnoreCase(scheme) || scheme.equalsIgnoreCase(appScheme)) {
            return true;
        } else {
            return isOldSchemeSupport(scheme);
        }
    }

    // legacy scheme, compared case-insensitively char by char
    private boolean isOldSchemeSupport(String scheme) {
        // Only a nine-character scheme can match the fixed code-point table below, so any other
        // length fails before the loop.
        if (scheme.length() != 9) {
            return false;
        } else {
            int[] pattern = new int[]{116, 117, 121, 97, 115, 109, 97, 114, 116};
            // Lowercasing first makes the comparison case-insensitive, which assumes the table
            // holds lowercase code points.
            String lowerCase = scheme.toLowerCase();

            for(int i = 0; i < 9; ++i) {
                char currentCH = lowerCase.charAt(i);
                System.out.println((int)currentCH);
                if ((int)currentCH != pattern[i]) {
                    return false;
                }
            }
            return true;
        }
    }


    @Override
    public void execute(Context context, String url, Bundle bundle, int requestCode) {
        // Code 1 marks a url that is empty or has a bad form; the builder sent with it has an
        // empty target.
        if (TextUtils.isEmpty(url)) {
            if(routeEventListener != null){
                routeEventListener.onFaild(1,new UrlBuilder(context,"",
                        url,
                        requestCode,
                        bundle));
            }
            LogUtil.e(TAG, "invalid url: " + url);
            return;
        }

        // Uri.parse does not validate, so bad urls show up later as a null scheme or a null host.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Web and file urls are compared case-sensitively and go to H5Service before the custom
        // scheme check, so requestCode is not used on this path.
        if (URL_HTTP.equals(scheme) || URL_HTTPS.equals(scheme) || URL_FILES.equals(scheme)) { // h5 or file
            LogUtil.d(TAG, "go web url");

            MicroService service = MicroContext.getServiceManager().findServiceByInterface(H5Service.class.getName());
            if (service != null) {
                H5Service h5Service = (H5Service) service;
                h5Service.execute(context, url, bundle);
            } else {
                if(routeEventListener != null){
                    // Code 2 means a web or file url arrived but no H5Service is registered.
                    routeEventListener.onFaild(2,new UrlBuilder(context,"",url,requestCode,bundle));
                }
                LogUtil.e(TAG, "no H5Service found");
            }
            return;
        }

        if (!isSchemeSupport(scheme)) {
            LogUtil.w(TAG, "Invalid scheme: " + url);
            if(routeEventListener != null){
                routeEventListener.onFaild(1,new UrlBuilder(context,"",url,requestCode,bundle));
            }
            return;
        }

        String moduleName = uri.getHost();
        // An opaque form without "//", such as "thingSmart:panel", has no host and fails here.
        if (TextUtils.isEmpty(moduleName)) {
            if(routeEventListener != null){
                routeEventListener.onFaild(1,new UrlBuilder(context,"",url,requestCode,bundle));
            }
            LogUtil.e(TAG, "TODO  invalid url, no target set: " + url);
            return;
        }

        // Query parameters become string extras; with a repeated key, getQueryParameter keeps only
        // the first value.
        Set<String> queryParams = uri.getQueryParameterNames();
        Bundle uriBundle = new Bundle();
        if (queryParams != null && !queryParams.isEmpty()) {
            for (String queryParam : queryParams) {
                // getQueryParameter decodes the value: "?name=a%20b" stores "a b".
                uriBundle.putString(queryParam, uri.getQueryParameter(queryParam));
            }
        }
        // Caller extras are added after the query values, so a key present in both takes the
        // caller's value.
        if (bundle != null) {
            uriBundle.putAll(bundle);
        }
        // Extras and the request code are set after construction, so the merged bundle and
        // requestCode travel with the builder.
        UrlBuilder urlBuilder = new UrlBuilder(context, moduleName, url);
        urlBuilder.putExtras(uriBundle);
        urlBuilder.setRequestCode(requestCode);

        // Both entry points meet here, so string urls and builders share the Flutter, redirect and
        // interceptor steps.
        execute(urlBuilder);
    }

    @Override
    public void execute(final UrlBuilder urlBuilder) {
        // Code 1 may be reported with a null builder, so a listener has to allow for that.
        if (urlBuilder == null || urlBuilder.target == null) {
            if(routeEventListener != null){
                routeEventListener.onFaild(1,urlBuilder);
            }
            LogUtil.e(TAG, "invalid urlBuilder app is null");
            return;
        }

        // Looked up on every route; null means no Flutter handler is registered.
        FlutterSchemeService flutterSchemeService = (FlutterSchemeService) MicroServiceManager.getInstance()
                .findServiceByInterface(FlutterSchemeService.class.getName());
        // A Flutter page that accepts the route ends it here, skipping redirect and interceptors.
        if (flutterSchemeService != null && flutterSchemeService.routeFlutterPage(urlBuilder)) {
            return;
        }

        RedirectService redirectService = (RedirectService) MicroServiceManager.getInstance().findServiceByInterface(
                RedirectService.class.getName());
        // After the redirect call this method returns, so any further routing happens only when
        // and where the service calls back.
        if (redirectService != null) {
            LogUtil.d(TAG, "urlBuilder redirect before: " + urlBuilder.target);
            // With a RedirectService, routing continues only if the callback calls onContinue;
            // interceptor just logs, so that route stops there.
            redirectService.redirectUrl(urlBuilder, new RedirectService.InterceptorCallback() {
                @Override
                public void onContinue(UrlBuilder builder) {
                    // This passes the builder handed to onContinue, so a replacement builder from
                    // the callback is the one routed.
                    go(RouterInterceptorManager.getInstance().routeByInterceptor(builder));
                }

                @Override
                public void interceptor(String path) {
                    LogUtil.d(TAG, "interceptor: " + path);

                }
            });
            return;
        }

        // go reads the returned builder's target directly, so routeByInterceptor must return a
        // builder, not null.
        go(RouterInterceptorManager.getInstance().routeByInterceptor(urlBuilder));
    }

    private void go(UrlBuilder urlBuilder) {
        LogUtil.d(TAG, "urlBuilder redirect after ===: " + urlBuilder.target);

        String _target = urlBuilder.target;
        // The lookup uses the exact target string taken from the url host.
        ModuleApp app = ModuleAppManager.getInstance().getModuleAppByTarget(_target);
        // With no module app for the target, the page dispatcher is tried; code 3 is reported only
        // when it cannot resolve the path either.
        if (app == null) {
            if(PageRouteDispatcher.getInstance().resolvePath(urlBuilder.target) == null){
                LogUtil.e(TAG, "Invalid target, no app found: " + urlBuilder.target);
                if(routeEventListener != null){
                    routeEventListener.onFaild(3,urlBuilder);
                }
            }else{
                // The dispatcher does the jump itself from the builder, including its params and
                // request code.
                PageRouteDispatcher.getInstance().jump2Target(urlBuilder);
            }
            return;
        }
        LogUtil.d(TAG, "go: " + _target);
        // The module gets the merged params and request code from the builder, and the target
        // chooses the page inside it.
        app.route(urlBuilder.context, _target, urlBuilder.params, urlBuilder.requestCode);
    }

    @Override
    public void sendEvent(final String type, final Bundle extras) {
        ModuleAppManager moduleAppManager = ModuleAppManager.getInstance();
        // A null list ends here; an empty list simply runs the loop zero times.
        List<EventModuleModel> appContainers = moduleAppManager.getEventClazzApps(type);
        if (appContainers == null) {
            return;
        }
        long event = System.currentTimeMillis();
        for (EventModuleModel eventAppModel : appContainers) {
            // Modules are found by the Class from the event config; a missing one is skipped and
            // the others still get the event.
            final ModuleApp moduleApp = moduleAppManager.getModuleAppByClazz(eventAppModel.name);
            if (moduleApp == null) {
                LogUtil.e(TAG, "no app found: " + eventAppModel.name);
                continue;
            }
            // Events run where the thread flag asks: flagged ones leave the main thread through
            // SmartExecutor, unflagged ones from a worker are posted to the main looper, and
            // otherwise they run inline.
            boolean isMain = Looper.myLooper() == Looper.getMainLooper();
            if (isMain) {
                if (eventAppModel.thread == true) {
                    // The module class name is the tag, so executor tasks can be traced back to
                    // their module.
                    SmartExecutor.getInstance().postTask(new SmartExecutor.TaggedRunnable(eventAppModel.name.getName()) {
                        @Override
                        public void run() {
                            // Every module gets the same extras Bundle, and some of them read it
                            // from other threads.
                            moduleApp.invokeEvent(type, extras);
                        }
                    });
                } else {
                    moduleApp.invokeEvent(type, extras);
                }
            } else {
                if (eventAppModel.thread == true) {
                    moduleApp.invokeEvent(type, extras);
                } else {
                    // A posted handler runs only after the current main-thread work, so sendEvent
                    // returns before it runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            moduleApp.invokeEvent(type, extras);
                        }
                    });
                }
            }
        }
        // The time logged covers only dispatch, not posted or background work.
        LogUtil.d(TAG, "invoke event " + type + "take: " + (System.currentTimeMillis() - event));
    }

    @Override
    public String getModuleClassByTarget(String target) {
        // Delegates to ModuleAppManager, which owns the mapping from target to module class.
        return ModuleAppManager.getInstance().getModuleClassByTarget(target);
    }

    @Override
    public void registerRouteEventListener(RouteEventListener listener){
        // Only one listener is kept; registering again replaces it, and null turns failure
        // reporting off.
        this.routeEventListener = listener;
    }
}
