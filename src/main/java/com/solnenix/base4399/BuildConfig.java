package com.solnenix.base4399;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jlj.forstarriver";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 101180102;
  public static final String VERSION_NAME = "1.01.180102";
  //接口调试环境地址
  public static final String BASE_URL = "https://api-test.example";
  public static final boolean LOG_DEBUG = true;

  public static final String API_HOST = "http://dev.example.com/";

  public static final String gameId = "YOUR_GAME_ID";

  public final static String platId = "YOUR_PLAT_ID";
}
