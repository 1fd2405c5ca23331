/*
 * Checks strings against regular expressions only. IPv4 must be dotted decimal; IPv6 may be full
 * or use "::", and any "%" scope is cut off first.
 */
package com.calverex.sdk.matterlib;

import java.util.regex.Pattern;

/**
 * Tells IPv4 and IPv6 address literals apart (no name lookup).
 */
public final class IpAddressValidator {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern IPV6_STD = Pattern.compile("^(?:[0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}$");
    /**
     * One "::" with optional colon-separated groups on either side: fe80::1 splits into fe80 and
     * 1.
     */
    private static final Pattern IPV6_COMPRESSED = Pattern.compile(
            "^((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)::((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)$");

    private IpAddressValidator() {
    }

    public static boolean isIpv4Address(String address) {
        return address != null && IPV4.matcher(address).matches();
    }

    /** A scope suffix (fe80::1%wlan0) is allowed. */
    public static boolean isIpv6Address(String address) {
        if (address == null) {
            return false;
        }
        int scope = address.indexOf('%');
        String host = scope >= 0 ? address.substring(0, scope) : address;
        return IPV6_STD.matcher(host).matches() || IPV6_COMPRESSED.matcher(host).matches();
    }
}
