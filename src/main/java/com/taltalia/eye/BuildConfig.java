package com.taltalia.eye;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG_DEBUG = false;
  public static final String APPLICATION_ID = "com.mad.plus";
  public static final int AUTH_CODE = 2;
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.1.0.134.5";
  public static final long BUILD_TIMESTAMP = 1795144790277L;
}
