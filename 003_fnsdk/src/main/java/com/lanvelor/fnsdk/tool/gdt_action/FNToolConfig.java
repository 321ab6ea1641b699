package com.lanvelor.fnsdk.tool.gdt_action;

public class FNToolConfig {
    public static String fn_pluginId = "124";         //工具插件Id
    public static String fn_pluginTag = "gdt_action";  //工具插件Tag

    public static String gdtActionSetID = "YOUR_ACTION_SET_ID";  //广点通上报转化ID
    public static String gdtAppSecretKey = "YOUR_APP_SECRET_KEY"; //广点通app secret key

    public static String logPayPriceRate = "1"; //汇率

    public static boolean isLogPayJustFirstDay = true;  //是否只需要上报第一天的付费

    public static boolean isLogPayJustOneCount = false;  //是否只需要上报一次付费
}
