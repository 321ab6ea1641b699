package com.lanvelor.fnsdk.tool.gdt_action;

/**
 * 广点通统计插件配置
 */
public class FNToolConfig {
	/**
	 * GdtApplication copies these values into AbsFNToolConfig, and the shared stat layer reads
	 * them from there.
	 */
	public static String fn_pluginId = "124";         //工具插件Id
	public static String fn_pluginTag = "gdt_action";  //工具插件Tag

	public static boolean useCreateRoleReplaceRegister = false;
	
	// ********* 日志项配置 *************
	
	// 注册上报开关
	public static boolean isLogRegAuto = true;

	// 登录上报开关,默认false
	public static boolean isLogLoginAuto = false;

	// 支付上报开关
	public static boolean isLogPayAuto = false;

	// 只注册一次
	public static boolean isRegOnlyOnce = true;

	// 只上报 第一天的支付 (是否只需要上报第一天的付费)
	public static boolean isLogPayJustFirstDay = true;

	// 广点通行为数据源ID (广点通上报转化ID)
	public static String gdtActionSetID = "YOUR_GDT_ACTION_SET_ID";
	// 广点通应用密钥
	public static String gdtAppSecretKey = "YOUR_GDT_APP_SECRET_KEY";
	// 支付上报比例，默认1 (汇率)
	public static String logPayPriceRate = "1";

	// 只上报每种道具购买一次 (是否只需要上报一次付费)
	public static boolean isLogPayJustOneCount = false;

	// 是否需要上报userId
	public static boolean isNeedUploadUid = false;

	// 升级上报，指定达到的任意等级
	public static String upRegByLevel = "";

	// 升级上报，参数1：等级数 参数2：上报的时间,单位小时
	// eg.40:6,50:2 即40级6h，50级2h
	public static String upLevelChangeYD = "";

	// 重新打开插件的比例，可配置0-100的自然数，0表示不重新打开，100表示每次登录都重新打开
	public static String openPluginRate = "100";

	// 开关开启是否要重置状态
	public static boolean isReOpenActivePlugin = false;

	// 充值满报
	public static String upPayByPrice = "0";

	public static int upPayByHours = 0;
}
