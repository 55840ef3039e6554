package com.cyvozo.game.apk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyvozo.game.eight";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "heroApk1";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.1";
  public static final String APP_ID = "";
  public static final String APP_KEY = "";
  public static final String BUG = "false";
  public static final String CHANNL = "";
  public static final String CHECK = "true";
  public static final String CLIENT_HOST = "";
  public static final String GAME_HOST = "https://api.game-host.example/Link/Eight/Apk1.php";
  public static final String OPENTSDK = "true";
  public static final String RES_FOLDER = "res";
  public static final String RES_HOST = "";
  public static final String WX = "false";
  public static final String WY = "false";
  public static final String WYAPP_KEY = "";
  public static final String WYAPP_SECRET = "";
}
