/*
 * Appends tag and then message to the caller's builder, which it changes, and logs the result
 * under tag2.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.camera.utils.chaos.L;

public final class LogHelper {

    public static void logConcat(StringBuilder sb, String tag, String msg, String tag2) {
        L.i(tag2, sb.append(tag).append(msg).toString());
    }
}
