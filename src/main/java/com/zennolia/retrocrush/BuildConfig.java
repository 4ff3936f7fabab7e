package com.zennolia.retrocrush;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.zennolia.retrocrush";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 20260414;

  public static final String VERSION_NAME = "16.1.5";
}
