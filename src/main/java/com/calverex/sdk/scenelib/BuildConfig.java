package com.calverex.sdk.scenelib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calverex.sdk.scene";
  public static final String BUILD_TYPE = "release";
}
