/*
 * Static build settings filled in by init; before that call DEBUG is false and the flavor is
 * empty.
 */
package com.calverex.stencil.app;

/** App-wide build settings: debug switch and product flavor, set once at start. */
public class GlobalConfig {
    public static boolean DEBUG = false;
    private static String sFlavor = "";

    public static void init(boolean debug, String flavor) {
        DEBUG = debug;
        // A null flavor is kept as empty text, so getFlavor never returns null.
        sFlavor = flavor == null ? "" : flavor;
    }

    public static String getFlavor() {
        return sFlavor;
    }
}
