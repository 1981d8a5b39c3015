package com.altevia.karaoke;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.altevia.karaoke";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "JinHui";
  public static final int VERSION_CODE = 1191;
  public static final String VERSION_NAME = "V1.1.17.35R";
  // Field from build type: release
  public static final String UPDATE_URL = com.altevia.karaoke.utils.Constants.redirect("http://firmware.update-server.example/app/AlteVia/JH/H200/update.json");
  // Field from product flavor
  public static final int IS_DEPTID = 141;
  public static final int IS_PRESENTATION = 1;
  public static final int IS_TUNING = 0;
  public static final int IS_ADD_ORDER_POP = 1;
  public static final int IS_SHOW_NET_STATE = 1;
  public static final int IS_MARQUEE = 0;
  public static final int SCREEN_MODE = 1;
  public static final int SCREEN_DISPLAY = 0;
  public static final int SCREEN_DISPLAY_10 = 0;
  public static final int IS_BLUETOOTH = 0;
  public static final int PIP_LOCATION = 2;
  public static final int IS_SHUTDOWN = 2;
  public static final int IS_OPEN_POWER = 1;
  public static final String IS_MODEL_Name = "-1";
  public static final int IS_SHOW_STORAGE1 = 2;
  public static final int IS_SHOW_STORAGE2 = 0;
  public static final String CUSTOM_STORAGE1 = "";
  public static final String CUSTOM_STORAGE2 = "";
  public static final int VOICE_TYPE = 1;
  public static final int IS_RIGHTS = 0;
  public static final int IS_SHOW_DEVICE_VIP_TIME = 0;
  public static final boolean IS_THIRDPARTYDEVICE = false;
  public static final int AUTO_CLARITY = 0;
  public static final int IS_SHOW_FIRST_YEAR_PACKAGE = 0;
  public static final int IS_4K_DEVICE = 0;
  public static final int IS_DISTINGUISH_USER_PAY = 0;
  public static final String KTV_SDK_APP_ID = "";
  public static final String KTV_SDK_APP_KEY = "";
  public static final String KTV_SDK_TEST_APP_KEY = "";
}
