/*
 * Static app settings: a name string, a comma-separated list of extensions, two switches and an
 * XXTEA key array.
 */
package com.cyvozo.game.apk;

public class Config {
    public static final String JsName = "quick";
    public static final String NegectFormat = "js,css,json,proto";

    //测试switch
    public static final boolean OpenSdk = false;
    public static final boolean OpenDebug = false;

    // XXTEA 密钥
    public static int[] XXTEA_KEY = new int[]{0, 0, 0, 0};
}
