/*
 * Appends prefix, suffix and value to the caller's builder, then logs the builder's full text at
 * info level.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.camera.utils.chaos.L;

public final class StringLogger {
    public static void appendAndLog(StringBuilder builder, String prefix, String suffix, int value, String tag) {
        L.i(tag, builder.append(prefix).append(suffix).append(value).toString());
    }
}
