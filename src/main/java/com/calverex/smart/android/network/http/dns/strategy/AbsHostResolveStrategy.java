/*
 * Resolves a host to IP strings by trying memory first, then the local cache, then the network. It
 * moves to the next source whenever a step returns null or an empty list. Subclasses supply all
 * four sources, and the batch refresh forwards a host list to the network batch lookup and
 * discards the result map.
 */
package com.calverex.smart.android.network.http.dns.strategy;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.http.dns.cache.HttpDnsBean;

import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

/**
 * 用于解析 host ，返回 host 对应的 IP
 * 
 */
public abstract class AbsHostResolveStrategy implements HostResolveStrategy {

    private static final String TAG = AbsHostResolveStrategy.class.getName();

    public abstract List<String> lookupInCache(String host);

    public abstract List<String> lookupInMemory(String host);

    public abstract List<String> lookupInNetwork(String host);

    public abstract Map<String, HttpDnsBean> lookupInNetworkWithHosts(List<String> hosts);

    @Override
    public List<String> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) {
            // A null host fails at once with UnknownHostException, before any source is queried.
            throw new UnknownHostException("hostname == null");
        }
        // 1. 优先在内存中找
        List<String> ips = lookupInMemory(hostname);
        if (ips != null && !ips.isEmpty()) {
            L.d(TAG, "lookup by memory: " + ips.size());
        } else {
            // 2. 在本地缓存中找
            ips = lookupInCache(hostname);
            if (ips != null && !ips.isEmpty()) {
                L.d(TAG, "lookup by cache: " + ips.size());
            } else {
                // 3. 请求网络
                ips = lookupInNetwork(hostname);
                // The network result is returned unchecked, so the caller can receive null or an
                // empty list; the log counts null as 0.
                L.d(TAG, "lookup by Network: " + (ips != null ? ips.size() : 0));
            }
        }
        return ips;
    }

    @Override
    public void refreshIpsWihtHosts(List<String> hosts) {
        // The returned map is not kept; only the subclass's own side effects remain.
        lookupInNetworkWithHosts(hosts);
    }

}
