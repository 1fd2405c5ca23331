package com.calverex.sdk.sweeper;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.calverex.smart.sweeper";
    @Deprecated
    public static final String LEGACY_APPLICATION_ID = "com.calverex.smart.sweeper";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "1.0";
}
