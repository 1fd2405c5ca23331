/*
 * Service contract that UrlRouter uses to resolve a path to a class and to route a page from a
 * UrlBuilder.
 */
package com.calverex.smart.api.service;

import com.calverex.smart.api.router.UrlBuilder;

public abstract class PageRouteService extends MicroService {

    public abstract Class<?> resolvePath(String path);

    public abstract Object routePage(UrlBuilder urlBuilder);
}
