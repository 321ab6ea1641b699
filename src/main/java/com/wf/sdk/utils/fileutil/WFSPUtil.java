/*
 * Wraps one private SharedPreferences file, default_sharedpreferences, with typed getters and
 * setters, and holds key names that other classes use with it, such as CFGParam read by
 * WFCacheUtil and the auth keys shared with WFAccountSaveUtils. Each call opens the preferences
 * from the given context; a null context makes setters do nothing and getters return the default.
 */
package com.wf.sdk.utils.fileutil;

import android.content.Context;
import android.content.SharedPreferences;

public class WFSPUtil {
	private static final String PREFERENCES_NAME = "default_sharedpreferences";
	/**
	 * Holds the editor of the latest write; each setter replaces it before use, so no state
	 * carries over between calls.
	 */
	private static SharedPreferences.Editor mEditor;

	public static void setInt(Context context, String key, int value) {
		if (context == null) {
			return;
		}
		SharedPreferences spPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		mEditor = spPreferences.edit();
		mEditor.putInt(key, value);
		// commit() writes synchronously before returning; its boolean result is not passed back to
		// the caller.
		mEditor.commit();
	}
	
	public static void setLong(Context context, String key, long value) {
		if (context == null) {
			return;
		}
		SharedPreferences spPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		mEditor = spPreferences.edit();
		mEditor.putLong(key, value);
		mEditor.commit();
	}

	
	public static void setBoolean(Context context, String key, Boolean value) {
		if (context == null) {
			return;
		}
		SharedPreferences spPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		mEditor = spPreferences.edit();
		mEditor.putBoolean(key, value);
		mEditor.commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		int value = defValue;
		if (context == null) {
			return value;
		}

		SharedPreferences spPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

		// Reading a key stored under another type makes SharedPreferences throw
		// ClassCastException.
		value = spPreferences.getInt(key, defValue);
		return value;
	}
	
	public static long getLong(Context context, String key, long defValue) {
		long value = defValue;
		if (context == null) {
			return value;
		}

		SharedPreferences spPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		value = spPreferences.getLong(key, defValue);
		return value;
	}

	public static boolean getBoolean(Context context, String key, Boolean defValue) {
		// defValue is unboxed here, so a null Boolean throws NullPointerException before the
		// context check.
		boolean value = defValue;
		if (context == null) {
			return value;
		}

		SharedPreferences spPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		value = spPreferences.getBoolean(key, defValue);
		return value;
	}

	public static void setString(Context context, String key, String value) {
		if (context == null) {
			return;
		}
		SharedPreferences spPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		mEditor = spPreferences.edit();
		mEditor.putString(key, value);
		mEditor.commit();
	}

	public static String getString(Context context, String key, String defValue) {
		String str = defValue;
		if (context == null) {
			return str;
		}

		SharedPreferences spPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		str = spPreferences.getString(key, defValue);
		return str;
	}
	




	public static void remove(Context context, String key) {
		if (context == null) {
			return;
		}
		SharedPreferences spPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		mEditor = spPreferences.edit();
		// Removing an absent key leaves the stored values unchanged.
		mEditor.remove(key);
		mEditor.commit();
	}

	public final static String CHANGE_ACCOUNT ="change_ck_account"; //切换账号键值
	
	public final static String USER_ID = "USER_ID";
	public final static String USER_ID_TO_ACCOUNT = "USER_ID_TO_ACCOUNT";
	
	public static final String WFAccount_IS_SWITCH = "is_switch"; 
	 //账号管理
	public static final String PAY_USER_REALNAME_CONTROL = "pay_user_realname_control";
	
	/**
	 * Key of the JSON configuration that WFCacheUtil parses for its ad switches.
	 */
	public final static String CFGParam = "cfgparam";
	//账号管理
	public static final String Account_user_auth_control = "user_auth_control"; 
	public static final String Account_user_auth_status = "user_auth_status"; 
	/**
	 * 广告配置缓存
	 */
	public static final String AD_CONFIG = "ad_config";
		
	public static final String FORCEAND = "forceAndgame";

	public static final String CURRENT_START = "currentStartTime";

	public static final String GAME_TYPE = "game_type";

	public static final String OPERATIONALACTIVITIES = "operational_activities";

	public static final String GAME_DATA ="gameData";

	public static final String UPLOAD_TIME ="uploadTime";
	
	public static final String EVENT_INTERVAL = "event_interval";

	public static final String UPDATE_APP_URL ="update_app_URL";
    
    public static final String UPDATE_APP_DIR ="update_app_dir";

	public static final String UPDATE_APP_DOWNLOAD_TYPE ="update_app_download_type";

}
