/*
 * Abstract access point for finding and configuring services. getInstance returns whatever
 * MicroServiceManagerImpl.getInstance provides. Callers such as UrlRouter look up services by
 * interface name.
 */
package com.tuya.smart.api.service;

import com.calverex.smart.framework.service.MicroServiceManagerImpl;

public abstract class MicroServiceManager {

    public static MicroServiceManager getInstance() {
        return MicroServiceManagerImpl.getInstance();
    }

    public abstract <T extends MicroService> T findServiceByInterface(String serviceName);

    public abstract <T extends MicroService> T findServiceByInterface(String serviceName, boolean flag);

    public abstract void registerServiceEventListener(ServiceEventListener serviceEventListener);

    public abstract void setEnableRedirect(boolean enableRedirect);
}
