/*
 * Holds one pairing of a business code with a domain as a mutable bean. Both fields stay null
 * until their setters run, and nothing is validated.
 */
package com.tuya.smart.rpc.bean;

/**
 * One domain of the app for a business code, as the domain query answers it.
 */
public class AppDomainBean {
    private String bizCode;
    private String domain;

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
