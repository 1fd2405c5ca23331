/*
 * Build-time constants for the mesh library: debug off, a release build type, an empty flavor,
 * version code 1 and name "1.0", and the library package name under a current and a deprecated
 * key.
 */
package com.tuya.sdk.bluetooth;

public final class MeshBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.tuya.smart.meshlib";
  /**
   * @deprecated
   * Use {@code LIBRARY_PACKAGE_NAME} instead
   */
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME_DEPRECATED = "com.tuya.smart.meshlib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
