/*
 * Holds the engine state in static volatile fields: initialize and deInitialize set and clear the
 * flag that isInitialized reads, and initP2PModule alone can fail, with -1 for a null peer id.
 */
package com.calverex.smart.camera.nativeapi;

/**
 * Stand-in for the native camera engine (libThingCameraSDK's engine entry points): keeps the
 * engine settings in memory. Every call succeeds (0) once the engine is initialized.
 */
public final class ThingCameraEngineNative {

    private static volatile boolean initialized;
    private static volatile boolean p2pInitialized;
    private static volatile boolean softDecode;
    private static volatile String logPath;
    private static volatile int netWorkType;
    private static volatile String remoteOnline;

    private ThingCameraEngineNative() {
    }

    public static int initialize() {
        initialized = true;
        return 0;
    }

    public static int deInitialize() {
        initialized = false;
        p2pInitialized = false;
        return 0;
    }

    public static int initP2PModule(String peerId) {
        if (peerId == null) {
            return -1;
        }
        p2pInitialized = true;
        return 0;
    }

    public static int deInitP2PModule() {
        p2pInitialized = false;
        return 0;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getVersion() {
        return "stand-in-1.0";
    }

    public static int setLogPath(String path) {
        logPath = path;
        return 0;
    }

    public static int setNetWorkType(int type) {
        netWorkType = type;
        return 0;
    }

    public static int setRemoteOnline(String remote) {
        remoteOnline = remote;
        return 0;
    }

    public static int setSoftDecodeStatus(boolean status) {
        softDecode = status;
        return 0;
    }

    public static boolean getSoftDecodeStatus() {
        return softDecode;
    }

    public static boolean getCurVideoSoftDecodeStatus() {
        return softDecode;
    }
}
