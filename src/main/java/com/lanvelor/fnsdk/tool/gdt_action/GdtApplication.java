/*
 * Feeds this plugin's settings into the shared stat framework. initConfig copies FNToolConfig
 * values into AbsFNToolConfig, and setStatAdapterInApplication registers a GdtStatImpl tagged
 * "gdt" with StatMgr.
 */
package com.lanvelor.fnsdk.tool.gdt_action;

import com.lanvelor.fnsdk.tool.stat.AbsFNToolConfig;
import com.lanvelor.fnsdk.tool.stat.AbsStatApplication;
import com.lanvelor.fnsdk.tool.stat.StatMgr;

public class GdtApplication extends AbsStatApplication {

	@Override
	protected void initConfig() {
		// gdtAppSecretKey, logPayPriceRate and isNeedUploadUid are not copied here; GdtStatImpl
		// reads them straight from FNToolConfig.
		AbsFNToolConfig.fn_pluginId = FNToolConfig.fn_pluginId;
		AbsFNToolConfig.fn_pluginTag = FNToolConfig.fn_pluginTag;

		AbsFNToolConfig.useCreateRoleReplaceRegister = FNToolConfig.useCreateRoleReplaceRegister;
		AbsFNToolConfig.isLogRegAuto = FNToolConfig.isLogRegAuto;
		AbsFNToolConfig.isLogLoginAuto = FNToolConfig.isLogLoginAuto;
		AbsFNToolConfig.isLogPayAuto = FNToolConfig.isLogPayAuto;
		AbsFNToolConfig.isLogPayJustFirstDay = FNToolConfig.isLogPayJustFirstDay;
		AbsFNToolConfig.isLogPayJustOenCount = FNToolConfig.isLogPayJustOneCount;
		AbsFNToolConfig.isRegOnlyOnce = FNToolConfig.isRegOnlyOnce;
		AbsFNToolConfig.upRegByLevel = FNToolConfig.upRegByLevel;
		AbsFNToolConfig.upLevelChangeYD = FNToolConfig.upLevelChangeYD;
		AbsFNToolConfig.openPluginRate = FNToolConfig.openPluginRate;
		AbsFNToolConfig.isReOpenActivePlugin = FNToolConfig.isReOpenActivePlugin;
		
		AbsFNToolConfig.upPayByPrice = FNToolConfig.upPayByPrice;
		AbsFNToolConfig.upPayByHours = FNToolConfig.upPayByHours;
		
		AbsFNToolConfig.YD_VALUE_EVENT_NAME = "gdthc";
		// For example, an action set ID of "123" yields "actionId:123".
		AbsFNToolConfig.statExtConfig = "actionId:" + FNToolConfig.gdtActionSetID;
	}

	@Override
	protected void setStatAdapterInApplication() {
		StatMgr.getInstance().setStat(new GdtStatImpl("gdt"));
	}

}
