/*
 * Build settings for the library as constants; DEBUG is a compile-time false, so any if (DEBUG)
 * block compiles to nothing.
 */
package com.tuya.sdk.bluetooth;

public final class ModuleConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.tuya.smart.tuyamesh";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String LIBRARY_PACKAGE_NAME = "com.tuya.smart.tuyamesh";
}
