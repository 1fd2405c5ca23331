/*
 * Process-wide singleton that records each downgraded host with its error text; isDowngraded
 * reports whether a host has ever been recorded, and nothing is ever removed.
 */
package com.calverex.smart.android.network.http.dns.manager;

import com.calverex.smart.android.common.utils.L;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the hosts for which direct-IP resolution failed; those are resolved the ordinary way from
 * then on.
 */
public class ThingDnsManager {

    private static final String TAG = "ThingDnsManager";

    private static final ThingDnsManager INSTANCE = new ThingDnsManager();

    private final Map<String, String> downgradedDomains = new ConcurrentHashMap<>();

    public static ThingDnsManager getInstance() {
        return INSTANCE;
    }

    public void downgradeDomain(String host, String error) {
        if (host == null) {
            return;
        }
        // ConcurrentHashMap rejects null values, so a null error is stored as an empty string.
        downgradedDomains.put(host, error == null ? "" : error);
        L.w(TAG, "domain downgraded: " + host + " (" + error + ")");
    }

    public boolean isDowngraded(String host) {
        // The null check is needed because ConcurrentHashMap.containsKey throws on a null key.
        return host != null && downgradedDomains.containsKey(host);
    }
}
