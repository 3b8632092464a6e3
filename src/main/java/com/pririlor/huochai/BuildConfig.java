package com.pririlor.huochai;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pririlor.huochai";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tencent";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "2.7.0";
}
