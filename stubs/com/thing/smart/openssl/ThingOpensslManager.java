// Stand-in for the camera SDK's native OpenSSL loader (com.thing.smart.openssl), which no registry
// serves: only the member this project calls, written from its caller. Java's own crypto needs no
// native library, so init only records that it ran.
package com.thing.smart.openssl;

/** Prepares the crypto library once. */
public final class ThingOpensslManager {
    private static volatile boolean initialized;

    private ThingOpensslManager() {
    }

    public static synchronized void init() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
