/*
 * Service contract for intercepting and redirecting URLs before routing, with the same shape as
 * RedirectService. Its abstract methods take RedirectService's InterceptorCallback and
 * UrlInterceptor types, and it also declares nested interfaces of the same names. Services are
 * registered and found by interface name.
 */
package com.calverex.smart.api.service;

import com.calverex.smart.api.router.UrlBuilder;

public abstract class FlutterRouteRedirectService extends MicroService {

    /**
     * 提供后续方式开发者，能够拦截并且重定向Url
     *
     * @param urlBuilder
     * @param callback
     */
    public abstract void redirectUrl(UrlBuilder urlBuilder, RedirectService.InterceptorCallback callback);

    public abstract void registerUrlInterceptor(RedirectService.UrlInterceptor urlInterceptor);

    /**
     * Stores a service under an interface name, and findService looks it up by that same name.
     */
    public abstract void registerService(String interfaceName, MicroService service);

    /**
     * Looks up the service that was registered under the given interface name.
     */
    public abstract MicroService findService(String interfaceName);

    /**
     * Nested callback taking a UrlBuilder to continue with or a String that ends the redirect.
     */
    public interface InterceptorCallback {
        /**
         * 继续执行重定向后的UrlBuilder
         *
         * @param urlBuilder
         */
        void onContinue(UrlBuilder urlBuilder);

        /**
         * 中断重定向
         *
         * @param redirectUrl
         */
        void interceptor(String redirectUrl);
    }

    public interface UrlInterceptor {
        /**
         * 实现时需要调用<code>InterceptorCallback.onContinue</code>或者<code>InterceptorCallback.interceptor</code>
         *
         * @param urlBuilder     redirect
         * @param interceptorCallback redirect interceptor
         */
        void forUrlBuilder(UrlBuilder urlBuilder, RedirectService.InterceptorCallback interceptorCallback);
    }
}
