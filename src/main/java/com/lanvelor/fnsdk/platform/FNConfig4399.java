/*
 * Static settings read by FNAdapter4399: client credentials, logo, toast, switch-button and
 * assistant options, and the platform ids copied into FNConfig.
 */
package com.lanvelor.fnsdk.platform;

public class FNConfig4399 {
    /**
     * 4399参数
     */
    public static String BAN_SHOW_ASSI = "";
    public static String CLIENT_ID = "YOUR_CLIENT_ID";
    public static String CLIENT_KEY = "YOUR_CLIENT_KEY";
    /**
     * "all" hides the logo for every channel; any other value is a semicolon-separated channel
     * list.
     */
    public static String HIDE_LOGO_CHANNELS = "all";
    public static boolean SHOW_LOGIN_TOAST = true;
    public static String SWITCH_BTN_POSTION = "2";
    public static String fn_gameId = "YOUR_GAME_ID";  //游戏Id
    public static String fn_platformId = "1";
    public static String fn_platformTag = "4399"; //平台名

}
