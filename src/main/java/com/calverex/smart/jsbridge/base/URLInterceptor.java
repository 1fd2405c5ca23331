/*
 * A single-method hook that receives a URL and answers with a boolean.
 */
package com.calverex.smart.jsbridge.base;

/**
 * URLInterceptor - URL Intercept Handler
 */
public interface URLInterceptor {
    boolean routeExecute(String url);
}
