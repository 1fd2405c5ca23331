/*
 * Abstract micro service contract for a web container's shared request state. Callers can add,
 * read and clear cookies, headers and user agents. They can read and set the ApiParams used for
 * plugin, cache and token calls, and register or remove UrlActiveListener observers for page
 * events. Implementations decide where this state is kept and how it reaches the web view.
 */
package com.calverex.smart.webcontainer_api;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.api.service.MicroService;

import java.util.List;
import java.util.Map;

public abstract class WebContainerService extends MicroService {
    /**
     * Equals this class's fully qualified name, so it gives the service a fixed string identifier.
     */
    public static final String NAME = "com.calverex.smart.webcontainer_api.WebContainerService";

    public abstract void clearCookies();

    public abstract void addCookie(String name, String value);

    public abstract Map<String, String> getCookies();

    public abstract void addHeader(String name, String value);

    public abstract Map<String, String> getHeaders();

    public abstract void clearHeaders();

    public abstract void clearUserAgents();

    public abstract List<String> getUserAgents();

    public abstract void addUserAgent(String userAgent);

    public abstract ApiParams getWebPluginApiParams();

    public abstract ApiParams getWebCacheApiParams();

    public abstract void setCacheApiParams(ApiParams apiParams);

    public abstract void setWebPluginApiParams(ApiParams apiParams);

    public abstract ApiParams getWebTokenApiParams();

    public abstract void setWebTokenApiParams(ApiParams apiParams);

    public abstract void addUrlActiveListener(UrlActiveListener urlActiveListener);

    public abstract void removeUrlActiveListener(UrlActiveListener urlActiveListener);

    public abstract List<UrlActiveListener> getUrlActiveListener();
}
