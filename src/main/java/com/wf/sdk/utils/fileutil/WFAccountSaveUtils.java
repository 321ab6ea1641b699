/*
 * Exposes named account fields as string keys of the JSON object kept by WFAccountFileUtils, with
 * a WRITE_EXTERNAL_STORAGE permission check on every call. Setters also require mounted external
 * storage and silently do nothing otherwise; getters fall back to the supplied default.
 */
package com.wf.sdk.utils.fileutil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class WFAccountSaveUtils {

	public static final String accountSaveTag = "OAuXnbfV";
	
	/**
	 * 将字符串保存在sdcard文件中
	 */
	public static void setString(Context context, String key, String value) {
		boolean hasSdCard = WFSDCardFileUtil.isSdCardExist();
		int permission_WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Without the permission or a mounted card the value is dropped, and no error reaches the
		// caller.
		if(permission_WRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED && hasSdCard){//申请到写权限
			WFAccountFileUtils.getInstance().writeFileByFileNameToSD(context, key, value);
		}
	}

	/**
	 * 获取sdcard文件中的字符串
	 */
	public static String getString(Context context, String key, String defValue) {
			
		// Returns defValue when the permission is missing, the file is empty, the content is not
		// JSON or the key is absent; for example, with file content {"account_user_name":"abc"},
		// getString(context, "account_user_name", "") yields abc.
		String value = defValue;
		int permission_WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if(permission_WRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED){//申请到写权限
			String content =  WFAccountFileUtils.getInstance().readFileByDir();
			if(TextUtils.isEmpty(content)) {
				value = defValue;
			} else {
				try {
					JSONObject json = new JSONObject(content);
					value = json.optString(key, defValue);
				} catch(JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}

	/**
	 * 删除指定key对应的数据
	 */
	public static boolean remove(Context context, String key) {
		
		// Returns true once the content parsed and was rewritten, even if the key was not present;
		// false for no permission, an empty file or unparsable content. This path skips the
		// mounted-storage check that setString makes.
		boolean flag = false;
		int permission_WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if(permission_WRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED){ //申请到写权限
			String content =  WFAccountFileUtils.getInstance().readFileByDir();
			if(!TextUtils.isEmpty(content)) {
				try {
					JSONObject json = new JSONObject(content);
					json.remove(key);
					WFAccountFileUtils.getInstance().writeByFileNameToSD(context, json.toString());
					flag = true;
				} catch(JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}
		
	/**
	 * 以下为需要存到sdcard中的程序登陆数据接口
	 */
	public static String getUsername(Context context){
		return getString(context, "account_user_name", "");
	}

	public static void setUsername(Context context, String username){
		setString(context, "account_user_name", username);
	}

	public static String getEmail(Context context){
		return getString(context, "account_user_email", "");
	}

	public static void setEmail(Context context, String email){
		setString(context, "account_user_email", email);
	}

	public static String getToken(Context context){
		return getString(context, "account_user_token", "");
	}

	public static void setToken(Context context, String token){
		setString(context, "account_user_token", token);
	}
	
	public static String getPassword(Context context){
		return getString(context, "account_user_password", "");
	}

	public static void setPassword(Context context, String password){
		setString(context, "account_user_password", password);
	}
	
	public static String getUserAuthControl(Context context){
		// The auth keys reuse the WFSPUtil key names and default to "0" rather than an empty
		// string.
		return getString(context, WFSPUtil.Account_user_auth_control, "0");
	}

	public static void setUserAuthControl(Context context, String authControl){
		setString(context, WFSPUtil.Account_user_auth_control, authControl);
	}
	
	public static String getUserAuthStatus(Context context){
		return getString(context, WFSPUtil.Account_user_auth_status, "0");
	}

	public static void setUserAuthStatus(Context context, String authStatus){
		setString(context, WFSPUtil.Account_user_auth_status, authStatus);
	}

}
