/*
 * Reads the last character of a 4-character category as a hex digit and counts 8 through F as
 * wired; isMeshCategory and isBlocked both return exactly that answer.
 */
package com.tuya.sdk.bluetooth;

/**
 * Kinds of mesh nodes by their 4-character category (pcc): a fourth hex digit of 8 to F marks a
 * wired node (a gateway that bridges the mesh), the rule MeshOtaSubTask.isWireBLENode
 * also uses.
 */
public final class MeshCategoryChecker {

    private MeshCategoryChecker() {
    }

    public static boolean isWireCategory(String category) {
        if (category == null || category.length() != 4) {
            return false;
        }
        // Character.digit returns -1 for a non-hex character, so "00AZ" is false and "0308" is
        // true; null or any length but 4 is false.
        int digit = Character.digit(category.charAt(3), 16);
        return digit >= 0x8;
    }

    /** A bridge node of the mesh (a wired one), reached by its own MAC. */
    public static boolean isMeshCategory(String pcc) {
        return isWireCategory(pcc);
    }

    /** Nodes that are not taken as the proxy of a plain mesh connection: the wired ones. */
    public static boolean isBlocked(String category) {
        return isWireCategory(category);
    }
}
