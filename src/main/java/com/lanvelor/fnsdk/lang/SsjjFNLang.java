package com.lanvelor.fnsdk.lang;

/** The FN SDK's texts, and the address of its update service. */
public class SsjjFNLang {
    /** The FN update service, on the FN SDK server. */
    public static final String URL_UPDATE = "https://api.sdk-server.example/fnsdk/update";

    public static String MSG_NEW_UPDATE = "发现新版本，是否现在更新？";
    public static String MSG_FORCE_UPDATE = "发现新版本，需要更新后才能继续游戏。";
    public static String MSG_FOUND_NEW_VERSION = "发现新版本";
    public static String MSG_DOWNLOAD_FINISH = "下载完成";
    public static String MSG_PLEASE_INSTALL = "新版本已下载完成，请安装。";
    public static String MSG_INSTALL = "安装";
    public static String MSG_UPDATE = "更新";
    public static String MSG_EXIT = "退出";
    public static String MSG_NEXT_TIME = "下次再说";
    public static String MSG_CANCEL = "取消";
    public static String MSG_NOT_FOUND_SDCARD = "没有找到SD卡，无法下载更新";
    public static String MSG_VERSION_UPDATE = "版本更新";
}
