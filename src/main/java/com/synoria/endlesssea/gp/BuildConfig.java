package com.synoria.endlesssea.gp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.synoria.endlesssea.gp";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.3.7";
  public static final int VERSION_CODE = 26082716;
  // Fields from build type: release
  public static final boolean LOG_DEBUG = false;
}
