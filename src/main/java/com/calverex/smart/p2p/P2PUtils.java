/*
 * Static helpers for the P2P layer: a cached stat-event lookup, the MD5 hex digest used for the
 * connect password hash, and session id building.
 */
package com.calverex.smart.p2p;

import com.calverex.smart.p2p.toolkit.api.IStatEvent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class P2PUtils {

    public static IStatEvent statEvent;

    /**
     * Fetched from the builder on first use and then cached. A null from the builder is fetched
     * again on the next call.
     */
    public static IStatEvent getStatEvent() {
        if (null == statEvent) {
            statEvent = ThingP2PSdk.getP2PBuilder().getIStatEvent();
        }
        return statEvent;
    }

    /**
     * Hashes the string's bytes in the platform default charset. Each digest byte is masked to
     * 0–255 and written as two lowercase hex digits, so 0x0A gives "0a" through the zero pad and
     * -1 gives "ff", and a 16-byte MD5 yields 32 characters.
     */
    public static String md5Hex(String value) {
        byte[] data = value.getBytes();
        byte[] ret = null;
        try {
            ret = MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder buf = new StringBuilder();
        if (ret != null && ret.length > 0) {

            for (int index = 0; index < ret.length; index++) {
                final byte b = ret[index];
                final String hex = Integer.toHexString(0xff & b);
                if (hex.length() < 2) {
                    buf.append(0);
                }
                buf.append(hex);
            }
        }
        return buf.length() > 0 ? buf.toString() : null;
    }

    /**
     * devId "cam1" gives "ipc_p2p_android_cam1_" followed by the current epoch millis, so two
     * calls for one device in the same millisecond produce the same id.
     */
    public static String generateSessionId(String devId) {
        final String sessionId = "ipc_p2p_android_" + devId + "_" + System.currentTimeMillis();
        return sessionId;
    }
}
