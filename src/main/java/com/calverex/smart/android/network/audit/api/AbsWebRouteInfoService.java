/*
 * An abstract micro-service with one hook; subclasses receive each URL as a plain string.
 */
package com.calverex.smart.android.network.audit.api;

import com.calverex.smart.api.service.MicroService;

/** Micro-service told of each URL that the web container routes, for network auditing. */
public abstract class AbsWebRouteInfoService extends MicroService {
    public abstract void routeUrl(String url);
}
