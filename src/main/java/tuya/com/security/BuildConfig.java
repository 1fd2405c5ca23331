package tuya.com.security;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "tuya.com.security";
  public static final String BUILD_TYPE = "release";
}
