/*
 * Holds the arguments of one mDNS resolve request as public mutable fields: service name and type,
 * two long handles and the ChipMdnsCallback to answer.
 */
package com.calverex.sdk.matterlib;

import chip.platform.ChipMdnsCallback;

public class ResolveTaskBean {

    public String serviceName;
    public String serviceType;
    public long callbackHandle;
    public long contextHandle;
    public ChipMdnsCallback chipMdnsCallback;

    public ResolveTaskBean(String serviceName, String serviceType, long callbackHandle, long contextHandle,
                           ChipMdnsCallback chipMdnsCallback) {
        this.serviceName = serviceName;
        this.serviceType = serviceType;
        this.callbackHandle = callbackHandle;
        this.contextHandle = contextHandle;
        this.chipMdnsCallback = chipMdnsCallback;
    }

    /**
     * Leaves out chipMdnsCallback, so log output shows only the names and the handle numbers.
     */
    @Override
    public String toString() {
        return "ResolveTaskBean{" +
                "serviceName='" + serviceName + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", callbackHandle=" + callbackHandle +
                ", contextHandle=" + contextHandle +
                '}';
    }
}
