package com.taltalia.eye.setting;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String LIBRARY_PACKAGE_NAME = "com.taltalia.eye.setting";
    public static final String BUILD_TYPE = "release";
    public static final boolean IS_COMPAT_HS = false;
}
