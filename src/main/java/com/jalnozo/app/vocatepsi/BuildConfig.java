package com.jalnozo.app.vocatepsi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalnozo.app.vocatepsi";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.1.4";
  public static final int VERSION_CODE = 219;
}
