/*
 * One method: it takes the route builder and returns the builder to continue with, which may be
 * changed or replaced.
 */
package com.calverex.smart.api.router;

/**
 * Guards the route targets that the module config names for it: it gets the builder before the
 * page or module is opened and returns the builder to open (the same one, or another).
 */
public interface RouterInterceptor {
    UrlBuilder intercept(UrlBuilder urlBuilder);
}
