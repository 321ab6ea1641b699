/*
 * Application base that, on start, points the log channel at the project id from the manifest
 * meta-data and lets the subclass load its config. Then, only if PluginControl reports the plugin
 * as open, it has the subclass hook up its stat adapters before StatMgr initialises; otherwise
 * StatMgr is marked as not initialised.
 */
package com.lanvelor.fnsdk.tool.stat;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;

import java.lang.reflect.Field;

public abstract class AbsStatApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Runs first, so the log manager is started whether or not the plugin turns out to be
		// open.
		initYDLog(); //优点log初始化
		
		initConfig();

		if (PluginControl.getInstance().isOpenSdk(getApplicationContext())) {
			
			//插件聚合的application
			setStatAdapterInApplication();
			
			try {
				StatMgr.getInstance().initApplication(this);
			} catch (Exception e) {
				// A failed init is recorded instead of rethrown, so the app keeps starting.
				StatMgr.getInstance().setInitOk(false);
				e.printStackTrace();
			}
			
		} else {
			StatMgr.getInstance().setInitOk(false);
			
			LogUtil.e("未启用插件，关闭插件所有功能...");
		}
	}

	/**
	 * 设置统计申明周期等
	 */
	protected abstract void setStatAdapterInApplication();

	/**
	 * 初始化配置参数
	 */
	protected abstract void initConfig();

	protected void initYDLog(){

		try {
			PackageManager pm=getPackageManager();
			android.content.pm.ApplicationInfo info = pm.getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
			// A missing metaData bundle throws here and is swallowed by the empty catch, leaving
			// projectId unset; initStart below still runs.
			String projectId=(String) info.metaData.get("fnweb_projectid");
			if(!TextUtils.isEmpty(projectId)){
				Class clazz=Class.forName("com.lanvelor.fnsdk.core.log2.ChannelEnv");
				Field field=clazz.getField("projectId");
				field.set(null, projectId);
			}
		} catch (Exception e) {

		}
		FNLog2Manager.getInstance().initStart(getApplicationContext());
	}
}
