package com.fendatro.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fendatro.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "shicheng2_nologo";
  public static final int VERSION_CODE = 170;
  public static final String VERSION_NAME = "1.7.0";
  // Fields from build type: release
  // Fields from product flavor: shicheng2_nologo
  public static final int isHongBao = 2;
}
