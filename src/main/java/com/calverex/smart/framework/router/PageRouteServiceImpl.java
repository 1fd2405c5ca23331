/*
 * Resolves a route target to a page and either opens it or returns it. routePage first checks that
 * the dispatcher knows the target, then lets a Flutter service claim it. Otherwise the builder
 * passes through an optional redirect service, or goes straight to the interceptor chain and then
 * the dispatcher. The result travels through a field shared by the redirect callback and the
 * return statement.
 */
package com.calverex.smart.framework.router;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.service.FlutterSchemeService;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.PageRouteService;
import com.calverex.smart.api.service.RedirectService;

public class PageRouteServiceImpl extends PageRouteService {
    private static final String TAG = "PageRouteServiceImpl";

    /**
     * Written by the redirect callback or the direct path, read on return, and reset at the start
     * of every routePage call.
     */
    private Object targetInstance = null;

    @Override
    public Object routePage(final UrlBuilder urlBuilder) {
        targetInstance = null;
        if (urlBuilder == null || urlBuilder.target == null) {
            LogUtil.e(TAG, "invalid urlBuilder app is null");
            return null;
        }
        Class<?> clazz = resolvePath(urlBuilder.target);
        if (clazz == null) {
            LogUtil.e(TAG, "!!!!! no page can resolve path : " + urlBuilder.target);
            return null;
        }
        FlutterSchemeService service = (FlutterSchemeService) MicroServiceManager.getInstance().findServiceByInterface(FlutterSchemeService.class.getName());
        // If a Flutter service handles the route, routing ends here with a null result.
        if (service != null && service.routeFlutterPage(urlBuilder)) {
            return null;
        }
        //如果有自定义重定向实现，则使用自定义重定向
        RedirectService redirectService = (RedirectService) MicroServiceManager.getInstance().findServiceByInterface(RedirectService.class.getName());
        if (redirectService != null) {
            LogUtil.d(TAG, "urlBuilder redirect before: " + urlBuilder.target);

            // routePage returns whatever targetInstance holds once redirectUrl returns, so only a
            // callback run before that point shapes the result; a Fragment produced by a later
            // callback is not returned.
            redirectService.redirectUrl(urlBuilder, new RedirectService.InterceptorCallback() {

                @Override
                public void onContinue(UrlBuilder builder) {
                    if (null != builder) {
                        // The interceptor chain receives the builder passed to onContinue, not the
                        // original urlBuilder.
                        targetInstance = PageRouteDispatcher.getInstance().jump2Target(RouterInterceptorManager.getInstance().routeByInterceptor(builder));
                    }

                }

                @Override
                public void interceptor(String reason) {
                    // An interception yields a null result.
                    targetInstance = null;
                }
            });
        } else {
            targetInstance = PageRouteDispatcher.getInstance().jump2Target(RouterInterceptorManager.getInstance().routeByInterceptor(urlBuilder));
        }
        return targetInstance;
    }

    @Override
    public Class<?> resolvePath(String path) {
        return PageRouteDispatcher.getInstance().resolvePath(path);
    }
}
