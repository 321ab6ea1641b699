/*
 * Keeps test-account credentials (user name, password, token) in the private preference file
 * "sp_test_account" and offers static get and set helpers for them.
 */
package com.wf.sdk.utils.fileutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences操作工具类
 * 
 */
public class TeSPUtil {
	private final static String PREFERENCES_NAME = "sp_test_account";
	public static final String Account_User_Name_Key = "test_account_user_name";
	public static final String Account_User_Token_Key = "test_account_user_token";
	public static final String Account_User_Password_Key = "test_account_user_password";
	public static final String Account_Password_Key = "test_account_password_list"; 
	
	/**
	 * Static and reassigned on each setString call, so it holds only the last editor used.
	 */
	private static SharedPreferences.Editor mEditor;

	/**
	 * 保存String数据
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setString(Context context, String key, String value) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
		// A null value is stored as an empty string, so a later read returns "" rather than the
		// default.
		if (null == value) {
			mEditor.putString(key, "");
		} else {
			mEditor.putString(key, value);
		}
		// commit writes synchronously; its success flag is dropped here, unlike in remove, which
		// returns it.
		mEditor.commit();
	}

	/**
	 * 获取String数据
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static String getString(Context context, String key, String defValue) {
		// context must not be null here, because it is dereferenced directly.
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		return mSharedPreferences.getString(key, defValue);
	}

	/**
	 * 删除SharedPreferences
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean remove(Context context, String key) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// Returns commit's result, so the caller can see whether the removal was written.
		return editor.remove(key).commit();
	}
	/**
	 * The credential getters default to "", so an unset value reads the same as one saved as null.
	 */
	public static String getUsername(Context context){
		return getString(context,Account_User_Name_Key,"");
	}
	
	public static void setUsername(Context context, String username) {
		setString(context, Account_User_Name_Key, username);
	}
	
	public static String getPassword(Context context){
		return getString(context,Account_User_Password_Key,"");
	}
	
	public static void setPassword(Context context, String password) {
		setString(context, Account_User_Password_Key, password);
	}
	
	public static String getToken(Context context){
		return getString(context,Account_User_Token_Key,"");
	}
	
	public static void setToken(Context context, String token) {
		setString(context, Account_User_Token_Key, token);
	}
}
