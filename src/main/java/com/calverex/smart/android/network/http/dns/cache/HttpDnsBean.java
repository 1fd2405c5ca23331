/*
 * Holds one host's resolved IP strings together with their time to live and the time they were
 * stored; isExpired compares the two against the wall clock.
 */
package com.calverex.smart.android.network.http.dns.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses of one host as an HTTP DNS lookup answered them, with their time to live.
 */
public class HttpDnsBean {
    private String host;
    private List<String> ips = new ArrayList<>();
    private long ttl;
    private long updateTime;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public List<String> getIps() {
        return ips;
    }

    public void setIps(List<String> ips) {
        // Null becomes an empty list, so getIps never returns null.
        this.ips = ips == null ? new ArrayList<String>() : ips;
    }

    public long getTtl() {
        return ttl;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Whether the addresses are older than their time to live (seconds).
     */
    public boolean isExpired() {
        // ttl is in seconds and updateTime in milliseconds; for example, ttl 60 with the addresses
        // stored 70 s ago gives 70000 > 60000, so they are expired. A ttl of zero or less never
        // expires.
        return ttl > 0 && System.currentTimeMillis() - updateTime > ttl * 1000;
    }
}
