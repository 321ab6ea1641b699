/*
 * Stores account data in the private preference file "sp_account": login identifiers, credentials,
 * account type, terms version and switch flags. Every method here checks context first and, when
 * it is null, does nothing or returns the caller's default. setUidAndToken keeps a JSON list of
 * uid and token pairs both in this file and in WFAccountSaveUtils, merging each copy separately.
 * The auth status accessors go through WFSPUtil instead of this file.
 */
package com.wf.sdk.utils.fileutil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wf.sdk.utils.WFLogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SharedPreferences操作工具类
 * 
 */
public class WFASPUtil {
	private final static String PREFERENCES_NAME = "sp_account";
	public static final String WFAccount_User_Name_Key = "account_user_name";
	public static final String WFAccount_User_USER_ID = "USER_ID";
	public static final String WFAccount_User_Email_Key = "account_user_email";
	public static final String WFAccount_User_Token_Key = "account_user_token";
	public static final String WFAccount_User_Password_Key = "account_user_password";
	public static final String WFAccount_User_List_Key = "account_user_list";
	public static final String UID_Token = "uid_token";
	public static final String WFAccount_Login_Uid = "account_login_uid";
	public static final String WFAccount_Login_Token = "account_login_token";
	/**
	 * Key that WFAntiaddiUploadRunable sets, through WFSPUtil, when real-name verification is
	 * cancelled just before logout.
	 */
	public static final String WFAccount_IS_SWITCH = "is_switch";
	public static final String WFAccount_TYPE = "account_Type";
	public static final String WFAccount_user_auth_control="user_auth_control";
	public static final String WFAccount_User_Phone_Key = "account_user_phone";
	public static final String WFAccount_user_auth_status="user_auth_status";
	public static final String TERMS_VERSION="terms_version";
	public static final String ISREDROCK="isRedRock";
	@SuppressLint("NewApi")
	public static void setUidAndToken(Context context, String uid, String token)
			throws JSONException {
		// Each stored list is merged on its own, so if the two copies differ before the call they
		// can still differ after it.
		if (context!=null) {
			String sp_uid_token = getString(context, UID_Token, "");
			String sd_uid_token = WFAccountSaveUtils.getString(context, UID_Token, "");

			JSONArray spJsonArray = setUid_Token(uid, token, sp_uid_token);
			JSONArray sdJsonArray = setUid_Token(uid, token, sd_uid_token);
			WFLogUtil.iT("jsonArray", "spJsonArray:" + spJsonArray.toString());
			WFLogUtil.iT("jsonArray", "sdJsonArray:" + sdJsonArray.toString());
			setString(context, UID_Token, spJsonArray.toString());
			WFAccountSaveUtils.setString(context, UID_Token, sdJsonArray.toString());
		}
	}

	/**
	 * Returns the merged list. Empty or missing text starts a new one-entry list, an unknown uid
	 * is appended, and a known uid with a changed token is moved to the end with the new token.
	 */
	private static JSONArray setUid_Token(String uid, String token, String uid_token)
			throws JSONException {
		JSONArray jsonArray;
		if (TextUtils.isEmpty(uid_token)) {
			jsonArray = new JSONArray();
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("token", token);
			jsonArray.put(json);
		} else {
			// contains is a substring test on the raw JSON text, not a match on the uid field; the
			// exact match is made in the loop below.
			if (uid_token.contains(uid) == false) {
				jsonArray = new JSONArray(uid_token);
				JSONObject json = new JSONObject();
				json.put("uid", uid);
				json.put("token", token);
				jsonArray.put(json);
			} else {
				jsonArray = new JSONArray(uid_token);
				JSONObject json;
				WFLogUtil.iT("jsonArray", "jsonArray1:" + jsonArray.toString());
				// Worked example: stored [{A,t1},{B,t2}] with uid A and token t3. At i=0 the last
				// entry B is copied into slot 0, and A's object gets t3 and goes into the last
				// slot, giving [{B,t2},{A,t3}]. When the loop reaches that slot the token now
				// matches, so nothing else moves; a call with the same token leaves the list
				// unchanged.
				for (int i = 0; i < jsonArray.length(); i++) {
					json = jsonArray.getJSONObject(i);
					if (uid.equals(json.getString("uid"))
							&& (token.equals(json.getString("token")) == false)) {
						jsonArray.put(i, jsonArray.getJSONObject(jsonArray
								.length() - 1));
						json.put("uid", uid);
						json.put("token", token);
						jsonArray.put(jsonArray.length() - 1, json);
					}
				}
			}
		}
		return jsonArray;
	}
	
	/**
	 * Static and shared by every write method, each of which replaces it with a new editor before
	 * use.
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
		if (context!=null) {
			SharedPreferences mSharedPreferences = context.getSharedPreferences(
					PREFERENCES_NAME, Context.MODE_PRIVATE);
			mEditor = mSharedPreferences.edit();
			// null is saved as an empty string, so getString then returns "" instead of defValue.
			if (null == value) {
				mEditor.putString(key, "");
			} else {
				mEditor.putString(key, value);
			}
			mEditor.commit();
		}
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
		// Starts as defValue, so a null context returns the default without reading.
		String str = defValue;
		if (context!=null) {
			SharedPreferences mSharedPreferences = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
			str = mSharedPreferences.getString(key, defValue);
		}
		return str;
	}

	
	/**
	 * 删除SharedPreferences
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean remove(Context context, String key) {
		boolean result= false;
		if(context!=null){
			SharedPreferences mSharedPreferences = context.getSharedPreferences(
					PREFERENCES_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			// Returns commit's result; it stays false when context is null.
			result= editor.remove(key).commit();
		}
		return result;
	}
	public static String getUsername(Context context){
		return getString(context,WFAccount_User_Name_Key,"");
	}
	
	public static void setUsername(Context context, String username) {
		setString(context, WFAccount_User_Name_Key, username);
	}
	
	public static String getEmail(Context context){
		return getString(context,WFAccount_User_Email_Key,"");
	}
	
	public static void setEmail(Context context, String email) {
		setString(context, WFAccount_User_Email_Key, email);
	}
	
	public static String getToken(Context context){
		return getString(context,WFAccount_User_Token_Key,"");
	}
	
	public static void setToken(Context context, String token) {
		setString(context, WFAccount_User_Token_Key, token);
	}
	
	public static String getPassword(Context context){
		return getString(context,WFAccount_User_Password_Key,"");
	}
	
	public static void setPassword(Context context, String password) {
		setString(context, WFAccount_User_Password_Key, password);
	}
	
	public static String getUserAuthControl(Context context){
		return getString(context,WFAccount_user_auth_control,"0");
	}
	
	public static void setUserAuthControl(Context context, String authControl) {
		setString(context, WFAccount_user_auth_control, authControl);
	}
	
	/**
	 * Unlike the other accessors, these read and write through WFSPUtil, passing "0" as the
	 * default.
	 */
	public static String getUserAuthStatus(Context context){
		return WFSPUtil.getString(context,WFAccount_user_auth_status,"0");
	}
	
	public static void setUserAuthStatus(Context context, String authStatus) {
		WFSPUtil.setString(context, WFAccount_user_auth_status, authStatus);
	}
	public static void setLoginUid(Context context, String loginUid) {
		setString(context, WFAccount_Login_Uid, loginUid);
	}
	
	public static String getLoginUid(Context context){
		return getString(context,WFAccount_Login_Uid,"");
	}
	
	public static void setLoginToken(Context context, String loginToken) {
		setString(context, WFAccount_Login_Token, loginToken);
	}
	
	/**
	 * Returns 0 when no type is saved or when context is null.
	 */
	public static int getAccountType(Context context){
		return getInt(context,WFAccount_TYPE,0);
	}
	
	public static void setAccountType(Context context,int type) {
		setInt(context, WFAccount_TYPE, type);
	}
	
	public static String getLoginToken(Context context){
		return getString(context,WFAccount_Login_Token,"");
	}
	
	/**
	 * value is unboxed by putBoolean, so it must not be null.
	 */
	public static void setBoolean(Context context, String key, Boolean value) {
		if (context!=null) {
			SharedPreferences mSharedPreferences = context.getSharedPreferences(
					PREFERENCES_NAME, Context.MODE_PRIVATE);
			mEditor = mSharedPreferences.edit();
			mEditor.putBoolean(key, value);
			mEditor.commit();
		}
	}

	public static boolean getBoolean(Context context, String key, Boolean defValue) {
		// defValue is unboxed on this line, so a null default throws before the context check.
		boolean value = defValue;
		if (context!=null) {
			SharedPreferences mSharedPreferences = context.getSharedPreferences(
					PREFERENCES_NAME, Context.MODE_PRIVATE);
			value = mSharedPreferences.getBoolean(key, defValue);
		}
		return value;
	}
	
	public static void setTermsVersion(Context context,int version) {
		setInt(context, TERMS_VERSION, version);
	}
	
	public static int getTermsVersion(Context context){
		return getInt(context,TERMS_VERSION,0);
	}
	
	public static String getPhone(Context context){
		return getString(context,WFAccount_User_Phone_Key,"");
	}
	
	public static void setPhone(Context context, String phone) {
		setString(context, WFAccount_User_Phone_Key, phone);
	}
	
	/**
	 * Writes and commits at once; with a null context the write is skipped without notice.
	 */
	public static void setInt(Context context, String key, int value) {
		if (context!=null) {
			SharedPreferences mSharedPreferences = context.getSharedPreferences(
					PREFERENCES_NAME, Context.MODE_PRIVATE);
			mEditor = mSharedPreferences.edit();
			mEditor.putInt(key, value);
			mEditor.commit();
		}
	}

	/**
	 * 获取int数据
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static int getInt(Context context, String key, int defValue) {
		// Same pattern as getBoolean: the default stands when context is null or the key is
		// absent.
		int value = defValue;
		if (context!=null) {
			SharedPreferences mSharedPreferences = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
			value = mSharedPreferences.getInt(key, defValue);
		}
		return value;
	}
}
