/*
 * Formats fabric and node ids as zero-padded uppercase hex joined by a hyphen.
 */
package com.calverex.sdk.matterlib;

public class MatterIdFormatter {

    public static String formatFabricNode(long fabricId, long nodeId) {
        // For example, fabricId 1 and nodeId 255 give 0000000000000001-00000000000000FF.
        return String.format("%16x-%16x", fabricId, nodeId).replace(" ", "0").toUpperCase();
    }
}
