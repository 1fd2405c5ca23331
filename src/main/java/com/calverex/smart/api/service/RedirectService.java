/*
 * Contract for passing a UrlBuilder through registered interceptors. Each interceptor answers
 * through InterceptorCallback, either continuing with a builder or stopping with a string.
 */
package com.calverex.smart.api.service;

import com.calverex.smart.api.router.UrlBuilder;

public abstract class RedirectService extends MicroService {

  public interface InterceptorCallback {
    void onContinue(UrlBuilder redirect);

    void interceptor(String info);
  }

  public interface UrlInterceptor {
    void forUrlBuilder(UrlBuilder source, InterceptorCallback callback);
  }

  public abstract void redirectUrl(final UrlBuilder source, final InterceptorCallback callback);

  public abstract void registerUrlInterceptor(final UrlInterceptor interceptor);

  /**
   * Stores a MicroService under a class name so that findService can return it later.
   */
  public abstract void registerService(final String klass, final MicroService builder);

  public abstract MicroService findService(final String klass);
}
