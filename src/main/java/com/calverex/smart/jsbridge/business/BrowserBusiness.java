/*
 * Sends asynchronous requests to backend APIs for the web container. Each method builds an
 * ApiParams with an API name and version "1.0" and passes it to an asyncRequest inherited from
 * Business, which reports back through the caller's listener. For the token, host white list and
 * cache host list, parameters supplied by a WebContainerService take precedence over the built-in
 * API names. That service is looked up lazily through MicroContext's service manager and cached
 * once found.
 */
package com.calverex.smart.jsbridge.business;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.jsbridge.data.WhiteListData;
import com.calverex.smart.webcontainer_api.WebContainerService;

/**
 * web business
 */
public class BrowserBusiness extends Business {
    /**
     * Stays null while no WebContainerService is registered, so getService() repeats the lookup on
     * every call until one is found.
     */
    private WebContainerService service;
    public WebContainerService getService() {
        if (service == null) {
            service = (WebContainerService) MicroContext.getServiceManager().findServiceByInterface(WebContainerService.class.getName());
        }
        return service;
    }
    private static final String API_SERVICE_MOBILE_VOICE_TIMES_COUNT = "thing.m.mobile.voice.times.count";

    private static final String API_DOMAIN_QUERY = "thing.ia.app.domain.query";

    private static final String API_TOKEN_GET = "thing.m.token.get";

    private static final String API_GET_CONFIG_HOST = "thing.m.client.conf.get";

    private static final String API_URL_GET_CONFIG_HOST = "thing.m.client.url.conf.get";

    private static final String API_URL_GET_CACHE_HOST = "thing.m.client.cache.config.list";


    public void getTelServiceCount(ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_SERVICE_MOBILE_VOICE_TIMES_COUNT, "1.0");
        asyncRequest(apiParams, listener);
    }

    public void getBuyTelServiceQueue(ResultListener<JSONObject> listener){
        ApiParams apiParams = new ApiParams(API_DOMAIN_QUERY, "1.0");
        // The only post field sent; the domain query is always for the "mobile_alarm" business
        // code.
        apiParams.putPostData("bizCode", "mobile_alarm");
        asyncRequest(apiParams, listener);
    }

    public void getConfigHost(Business.ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_GET_CONFIG_HOST, "1.0");
        // Unlike the voice count and domain query requests, this one is flagged as needing a
        // session.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, resultListener);
    }


    /**
     * 获取token
     */
    public void getToken(Business.ResultListener<JSONObject> listener){
        ApiParams apiParams;
        // Service-supplied parameters are used exactly as given. The fallback token request,
        // unlike the white list and cache fallbacks, is not flagged as needing a session.
        if(getService() !=null &&  getService().getWebTokenApiParams() != null){
            apiParams = getService().getWebTokenApiParams();
        }else{
            apiParams = new ApiParams(API_TOKEN_GET, "1.0");
        }
        asyncRequest(apiParams, listener);
    }

    public void getHostWhiteList(Business.ResultListener<WhiteListData> resultListener){
        ApiParams apiParams;
        if(getService() !=null &&  getService().getWebPluginApiParams() != null){
            apiParams = getService().getWebPluginApiParams();
        }else{
            apiParams = new ApiParams(API_URL_GET_CONFIG_HOST, "1.0");
            apiParams.setSessionRequire(true);
        }
        // The response is parsed into WhiteListData before it reaches the listener.
        asyncRequest(apiParams, WhiteListData.class, resultListener);
    }

    public void getCacheHostList(Business.ResultListener<String> resultListener){
        ApiParams apiParams ;

        if(getService() !=null && getService().getWebCacheApiParams() !=null){
            apiParams = getService().getWebCacheApiParams();
        }else {
            apiParams = new ApiParams(API_URL_GET_CACHE_HOST, "1.0");
            apiParams.setSessionRequire(true);
        }
        // The result reaches the listener as a String rather than a parsed object.
        asyncRequest(apiParams, String.class, resultListener);
    }

    public <T> void asyncRequest(ApiParams apiParams, Class<T> clazz, ResultListener<T> listener) {
        // Forwards to the four-argument asyncRequest in Business, passing null as its third
        // argument.
        this.asyncRequest(apiParams, clazz, null, listener);
    }
}
