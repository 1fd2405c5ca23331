/*
 * Maps a business error code string to one of three tip types by exact membership in fixed code
 * sets, returning TYPE_UNKNOWN for null or unlisted codes.
 */
package com.calverex.smart.android.network.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Sorts the error codes of failed business calls into the kinds of tip the app shows.
 */
public class BusinessErrorHelper {

    /** the phone has no working network */
    public static final int TYPE_NETWORK_UNAVAILABLE = 1;
    /** the cloud did not answer properly */
    public static final int TYPE_CLOUD_ERROR = 2;
    /** the certificate of the cloud was refused */
    public static final int TYPE_CERTIFICATE_ERROR = 3;
    public static final int TYPE_UNKNOWN = -1;

    private static final Set<String> NETWORK_UNAVAILABLE = new HashSet<>(Arrays.asList("103", "106", "206001", "206008"));
    private static final Set<String> CLOUD_ERROR = new HashSet<>(Arrays.asList("101", "102", "104", "107", "108"));
    private static final Set<String> CERTIFICATE_ERROR = new HashSet<>(Arrays.asList("50516", "50502"));

    /**
     * Matching is exact string equality; for example "103" gives TYPE_NETWORK_UNAVAILABLE, while "
     * 103" gives TYPE_UNKNOWN. The three sets share no code, so the order of checks does not
     * change the result.
     */
    public static int getErrorTypeByCode(String errorCode) {
        if (errorCode == null) {
            return TYPE_UNKNOWN;
        }
        if (NETWORK_UNAVAILABLE.contains(errorCode)) {
            return TYPE_NETWORK_UNAVAILABLE;
        }
        if (CLOUD_ERROR.contains(errorCode)) {
            return TYPE_CLOUD_ERROR;
        }
        if (CERTIFICATE_ERROR.contains(errorCode)) {
            return TYPE_CERTIFICATE_ERROR;
        }
        return TYPE_UNKNOWN;
    }
}
