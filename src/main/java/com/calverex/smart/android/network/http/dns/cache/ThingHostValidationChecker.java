/*
 * Keeps a process-wide, concurrent map of domains marked unavailable. A domain with no entry
 * counts as available, and the setter only ever stores false.
 */
package com.calverex.smart.android.network.http.dns.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录被标记为不可用的域名，未记录的域名视为可用
 */
public class ThingHostValidationChecker {

    public static ConcurrentHashMap<String, Boolean> domainValidation = new ConcurrentHashMap<>();

    public static boolean isDomainAvailable(String domain) {
        // ConcurrentHashMap rejects null keys, so a null domain throws NullPointerException here
        // and in the setter.
        if (domainValidation.get(domain) == null) {
            return true;
        } else {
            return domainValidation.get(domain).booleanValue();
        }
    }

    public static void setDomainUnavailable(String domain) {
        domainValidation.put(domain, false);
    }
}
