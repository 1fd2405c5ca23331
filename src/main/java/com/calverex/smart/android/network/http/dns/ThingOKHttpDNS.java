/*
 * Rejects a host that has been marked unavailable by throwing UnknownHostException before any
 * lookup, so OkHttp fails the connection at once. Every other host resolves through the system
 * resolver, and isIpDirect is reset to false on each lookup.
 */
package com.calverex.smart.android.network.http.dns;

import com.calverex.smart.android.network.http.dns.cache.ThingHostValidationChecker;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * The resolver of the cloud client. It resolves through the system; {@link #isIpDirect} tells
 * whether the last lookup used addresses handed out directly (not by the system resolver), which
 * the network layer gives up after a failure.
 */
public class ThingOKHttpDNS implements Dns {

    /**
     * Static and volatile, so a write made on a lookup thread is seen by the threads that read it.
     */
    public static volatile boolean isIpDirect = false;

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (!ThingHostValidationChecker.isDomainAvailable(hostname)) {
            throw new UnknownHostException("domain marked unavailable: " + hostname);
        }
        isIpDirect = false;
        return Dns.SYSTEM.lookup(hostname);
    }
}
