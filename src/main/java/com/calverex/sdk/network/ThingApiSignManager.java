/*
 * Trims a digest and lower-cases it with Locale.ROOT, so " AB12 " becomes "ab12"; null stays null.
 */
package com.calverex.sdk.network;

/**
 * Brings a computed digest into the form in which the cloud writes the "sign" of an answer
 * (lower-case hex), so that the two can be compared.
 */
public class ThingApiSignManager {

    public static String swapSignString(String digest) {
        return digest == null ? null : digest.trim().toLowerCase(java.util.Locale.ROOT);
    }
}
