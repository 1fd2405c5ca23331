/*
 * Keeps a registry of service instances by name and passes URL builders through one optional
 * interceptor before they continue. Registering a DefaultServiceProxy first gives it the service
 * the manager finds for that name, and lookups then read the registry directly.
 */
package com.calverex.smart.framework.service;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.service.DefaultServiceProxy;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.api.service.RedirectService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RedirectServiceImpl extends RedirectService {
    private static final String TAG = "RedirectServiceImpl";

    private UrlInterceptor urlInterceptor;
    /**
     * A concurrent map, so registration and lookup can run on different threads.
     */
    private Map<String, MicroService> serviceInstanceMap = new ConcurrentHashMap<>();

    @Override
    public void registerUrlInterceptor(UrlInterceptor urlInterceptor) {
        // Only one interceptor is held, so a later call replaces the earlier one.
        this.urlInterceptor = urlInterceptor;
        LogUtil.d(TAG, "registerUrlInterceptor: " + this.urlInterceptor);
    }

    @Override
    public void registerService(String serviceName, MicroService serviceInstance) {
        if (serviceInstance instanceof DefaultServiceProxy) {
            MicroServiceManagerImpl manager = (MicroServiceManagerImpl) MicroServiceManagerImpl.getInstance();

            MicroService defaultService = manager.findServiceByInterface(serviceName, false, false);
            ((DefaultServiceProxy) serviceInstance).setDefaultService(defaultService);
        }

        // put returns the replaced instance, so a duplicate name overwrites the old service and is
        // only logged, not rejected.
        MicroService pre = serviceInstanceMap.put(serviceName, serviceInstance);
        if (pre != null) {
            LogUtil.w(TAG, "registerService duplicate: " + serviceName + ", pre: " + pre
                    + ", current: " + serviceInstance);
        }
    }

    @Override
    public void redirectUrl(UrlBuilder urlBuilder, InterceptorCallback interceptorCallback) {
        if (urlInterceptor != null) {
            urlInterceptor.forUrlBuilder(urlBuilder, interceptorCallback);
        } else {
            // With no interceptor, the chain continues at once with the unchanged builder.
            interceptorCallback.onContinue(urlBuilder);
        }
    }

    @Override
    public MicroService findService(String serviceName) {
        // Gives null for a name never registered.
        return serviceInstanceMap.get(serviceName);
    }


}
