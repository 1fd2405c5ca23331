/*
 * Sorts a failure text into one of five error codes by case-insensitive substring checks, and
 * turns it into a display message.
 */
package com.calverex.sdk.network;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Reads the cause of a failed cloud call: {@link #getErrorCode(Context, String)} gives the error code
 * that the network layer reports for it, {@link #getErrorMessage(Context, String)} the message shown.
 */
public class NetworkErrorParser {

    /** certificate of the cloud refused */
    public static final String CODE_CERTIFICATE = "50516";
    /** TLS handshake failed */
    public static final String CODE_SSL = "50502";
    /** host could not be reached or resolved */
    public static final String CODE_UNREACHABLE = "206001";
    /** the cloud did not answer in time */
    public static final String CODE_TIMEOUT = "206008";
    /** any other network failure */
    public static final String CODE_NETWORK = "103";

    public static String getErrorCode(Context context, String error) {
        // Null or empty text falls back to the generic code 103.
        if (TextUtils.isEmpty(error)) {
            return CODE_NETWORK;
        }
        // Locale.ROOT keeps lower-casing independent of the device language.
        String text = error.toLowerCase(Locale.ROOT);
        // Checks run in a fixed order and the first hit wins. An SSLHandshakeException about a
        // certificate gives 50516, not 50502. "SocketTimeoutException: failed to connect" gives
        // 206008, because timeout is tested before the unreachable texts.
        if (text.contains("certificate") || text.contains("certpath") || text.contains("peer not authenticated")
                || text.contains("pinning")) {
            return CODE_CERTIFICATE;
        }
        if (text.contains("ssl") || text.contains("handshake")) {
            return CODE_SSL;
        }
        if (text.contains("timeout") || text.contains("timed out")) {
            return CODE_TIMEOUT;
        }
        if (text.contains("unable to resolve host") || text.contains("unknownhost") || text.contains("failed to connect")
                || text.contains("connection refused") || text.contains("no address")) {
            return CODE_UNREACHABLE;
        }
        return CODE_NETWORK;
    }

    /**
     * An HTTP status (a number) reads as "HTTP error &lt;status&gt;"; any other cause is kept as
     * it is, an empty one reads as "Network error".
     */
    public static String getErrorMessage(Context context, String error) {
        if (TextUtils.isEmpty(error)) {
            return "Network error";
        }
        // Only a string of digits counts as a status: 404 reads as HTTP error 404, while -1 or 404
        // Not Found come back unchanged.
        if (TextUtils.isDigitsOnly(error)) {
            return "HTTP error " + error;
        }
        return error;
    }
}
