/*
 * Base class for one stat backend. Subclasses implement event reporting and lifecycle hooks, while
 * this class keeps the Activity context and the init flag. initApplication forwards to
 * initInApplication, and initInAdapter(Activity) stores the Activity as mContext before calling
 * the subclass hook. isInitOk starts true and stays so unless a subclass clears it.
 */
package com.lanvelor.fnsdk.tool.stat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public abstract class AbsStat {

	protected Context mContext;
	String statPluginTag = "";
	
	protected boolean isInitOk = true;

	public AbsStat(String statPluginTag) {
		this.statPluginTag = statPluginTag;
	}

	public void initInAdapter(Activity activity) {
		// Must be assigned before the hook runs, since subclass start logic reads mContext.
		mContext = activity;
		initInAdapter();
	}

	public void initApplication(Application app) {
		initInApplication(app);
	}
	
	public boolean isInit() {
		return this.isInitOk;
	}

	// protected abstract
	protected abstract void initInAdapter();

	// protected abstract
	protected abstract void initInApplication(Application app);

	/**
	 * 注册上报
	 * @param userId
	 */
	public abstract void postRegEvent(String userId);

	/**
	 * 登录上报
	 * @param context
	 * @param userId
	 */
	public abstract void postLoginEvent(Activity context, String userId);

	/**
	 * 角色创建上报
	 */
	public abstract void postCreatRole(String roleId, String roleName, String serverId, String roleLevel);

	/**
	 * 角色升级上报
	 * @param level
	 */
	public abstract void postRoleLevelUpEvent(int level);

	/**
	 * 充值成功上报
	 */
	public abstract void postPayEvent(String productId, String productName, String productCount, String price);

	public abstract void logout(Activity activity);

	public abstract void onResume();

	public abstract void onPuse();

	public abstract void onStop();

	public abstract void onStart();

	public abstract void onDestroy();

	public abstract void onRestart();

	/***
	 * 释放资源
	 */
	public abstract void release();
}
