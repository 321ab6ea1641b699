/*
 * Holds the mutable static settings shared by stat plugins, with generic defaults that a plugin's
 * application class overwrites at startup, as GdtApplication does. Until that copy runs, these
 * defaults apply: isRegOnlyOnce and isLogPayJustFirstDay start false here but true in the gdt
 * plugin's own config.
 */
package com.lanvelor.fnsdk.tool.stat;

/**
 * 统计插件通用配置
 */
public class AbsFNToolConfig {
	public static String YD_VALUE_EVENT_NAME = "Abshc";
	
	public static String fn_pluginId = "84";
	public static String fn_pluginTag = "Abs_stat";

	/**
	 * Free-form extra settings string; for gdt it becomes "actionId:" followed by the action set
	 * ID.
	 */
	public static String statExtConfig = "";
	
	public static boolean useCreateRoleReplaceRegister = false;

	// ********* 日志项配置 *************

	// 注册上报开关
	public static boolean isLogRegAuto = true;

	// 登录上报开关,默认false
	public static boolean isLogLoginAuto = false;

	// 支付上报开关
	public static boolean isLogPayAuto = false;

	// 只注册一次
	public static boolean isRegOnlyOnce = false;

	// 只上报 第一天的支付
	public static boolean isLogPayJustFirstDay = false;

	// 只上报每种道具购买一次
	public static boolean isLogPayJustOenCount = false;
	
	// 升级上报，指定达到的任意等级
	public static String upRegByLevel = "";

	// 升级上报，参数1：等级数 参数2：上报的时间，单位小时
	// eg.40:6，50:2 即40级6h，50级2h
	public static String upLevelChangeYD = "";

	// 重新打开插件的比例，可配置0-100的自然数 `0`表示不重新打开，`100`表示每次登录都重新打开
	public static String openPluginRate = "100";
	
	// 开关开启是否要重置状态
	public static boolean isReOpenActivePlugin = false;
	
	// 充值满报
	public static String upPayByPrice = "0";
	
	public static int upPayByHours = 0;
}
