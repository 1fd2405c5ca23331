/*
 * Service contract for routing a UrlBuilder to a Flutter route page; it returns a boolean result.
 */
package com.calverex.smart.api.service;

import com.calverex.smart.api.router.UrlBuilder;

public abstract class FlutterSchemeService extends MicroService {

    /**
     * 路由到Flutter的Route页面
     * @param urlBuilder
     * @return
     */
    public abstract boolean routeFlutterPage(UrlBuilder urlBuilder);
}
