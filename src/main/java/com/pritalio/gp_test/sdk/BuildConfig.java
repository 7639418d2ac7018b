package com.pritalio.gp_test.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.pritalio.gp_test.sdk";
  /**
   * @deprecated For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.pritalio.gp_test.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "formal";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
