/*
 * Holds one resolved service's name, IPv4 and IPv6 addresses and port as public mutable fields.
 */
package com.calverex.sdk.matterlib;

public class IpAddressResponse {
    public String ipv4Address;
    public String ipv6Address;
    public int port;
    public String serviceName;

    public IpAddressResponse(String serviceName, String ipv4Address, String ipv6Address, int port) {
        this.serviceName = serviceName;
        this.ipv4Address = ipv4Address;
        this.ipv6Address = ipv6Address;
        this.port = port;
    }

    @Override
    public String toString() {
        // serviceName is not included in this text.
        return "IpAddressResponse{" +
                "ipv4='" + ipv4Address + '\'' +
                ", ipv6='" + ipv6Address + '\'' +
                ", port=" + port +
                '}';
    }
}
