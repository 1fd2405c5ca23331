/*
 * Contract for resolving a host name to IP address strings and for refreshing the addresses of a
 * list of hosts.
 */
package com.calverex.smart.android.network.http.dns.strategy;

import java.net.UnknownHostException;
import java.util.List;

/**
 * Resolves a host name to its IP addresses.
 */
public interface HostResolveStrategy {

    List<String> lookup(String hostname) throws UnknownHostException;

    void refreshIpsWihtHosts(List<String> hosts);
}
