/*
 * Persists each user's first-login time and purchase count in two places. One is a file on
 * external storage, named by a hash of game id, platform id, user id and plugin tag, that holds an
 * LPInfo as transformed JSON. The other is the app's SharedPreferences, whose keys are not per
 * user. Readers prefer the file and fall back to the preferences; writers update both, and
 * saveFirstLoginTime takes its value from the server clock through FNHttpUtils.
 */
package com.lanvelor.fnsdk.tool.stat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;

import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNUtility;

import java.io.File;

public class CacheUtils {
	private static final String SP_FILE_NAME = "fn"+ AbsFNToolConfig.fn_pluginTag;
	
	private static final String SP_KEY_PURCHASE_COUNT = "fn_" + AbsFNToolConfig.fn_pluginTag + "_cnt";
	private static final String SP_KEY_FIRST_LOGIN = "flogin";
	
	private static final String KEY_FIRST_LOGIN_TIME = "flt";
	private static final String KEY_PAY_COUNT = "pc";
	
	private static final String SP_KEY_HAS_REGONE = "fn_has_reg_once";
	
	public static long getFirstLoginTime(String mUid, Context context) {
		// Result codes: the file's time when above zero; otherwise the preference value, which is
		// -1 when never stored; -2 when context is null and no file time exists.
		long resultTime = -3;
		
		LPInfo info = getLPInfo(context, mUid);
		if(info != null && info.hasSaveLogin()) {
			resultTime = info.firstLoginTime;
		}else if(context!=null){
			SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
			if(sp!=null){
				resultTime = sp.getLong(SP_KEY_FIRST_LOGIN, -1);
			}
		}else{
			resultTime = -2;
		}
		
		return resultTime;
	}
	
	/**
	 * 获取用户是否注册过
	 */
	public static boolean getHasRegOne(Activity activity){
		// One flag for the whole app, not per user; it stays false until saveHasRegOnce stores
		// true.
		SharedPreferences sp = activity.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(SP_KEY_HAS_REGONE, false);
	}

	/**
	 * 保存用户已经注册
	 */
	public static void saveHasRegOnce(Context context,boolean hasReg){
		SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(SP_KEY_HAS_REGONE, hasReg);
		editor.apply();
	}
	
	public static int getPostPayTime(String mUid, Context context) {
		int postPayTime = 0;
		
		LPInfo info = getLPInfo(context, mUid);
		// A file written by saveFirstLoginTime keeps payCount -1, so it fails this test and the
		// preference count is used.
		if(info != null && info.payCount >= 0) {
			postPayTime = info.payCount;
			return postPayTime;
		}
		
		if(context != null) {
			SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
			postPayTime = sp.getInt(SP_KEY_PURCHASE_COUNT, 0);
		}

		return postPayTime;
	}

	public static void addPostTime(String mUid, Context context) {
		LPInfo info = getLPInfo(context, mUid);
		if(info == null) info = new LPInfo();
		
		// context must be non-null here, since it is dereferenced without a check.
		SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		
		int postPayTime = sp.getInt(SP_KEY_PURCHASE_COUNT, 0);
		LogUtil.i("cur post pay time sp: " + postPayTime + ", sd: " + info.payCount);
		
		// Takes the larger of the two stores before adding one, e.g. preferences 2 and file 3 give
		// 4, written back to both.
		if(info.payCount > postPayTime) postPayTime = info.payCount;
		
		postPayTime++;
		
		sp.edit().putInt(SP_KEY_PURCHASE_COUNT, postPayTime).apply();
		
		info.payCount = postPayTime;
		// saveLPInfo skips a record with no first-login time, so for such a user only the
		// preference count grows.
		saveLPInfo(info, mUid);
	}

	public static void saveFirstLoginTime(final String mUid, final Context context) {
		LPInfo info = getLPInfo(context, mUid);
		// If the time is already in the file, no server request is made.
		if(info != null && info.hasSaveLogin()) return;
		
		FNHttpUtils.getServerTime(context, new FNHttpUtils.TimeCallback() {
			@Override
			public void onCallback(long time) {
				LPInfo info = new LPInfo();
				
				//保存本地
				long spTime = -1;
				if(context!=null){
					SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
					if(sp!=null){
						spTime = sp.getLong(SP_KEY_FIRST_LOGIN, -1);
						// The preference value is written only once, by whichever user first
						// reaches here, so it keeps the first time saved on this install.
						if(spTime <=0){//说明没记录过
							long firstTime = 0;
							if(info.hasSaveLogin()){
								firstTime = info.firstLoginTime;
							}else{
								firstTime = time;
							}
							sp.edit().putLong(SP_KEY_FIRST_LOGIN, firstTime).apply();
							LogUtil.i("first login save time:"+firstTime);
						}
					}
				}
				
				// The file takes the earlier preference time when present, otherwise the server
				// time; payCount stays -1 in what is saved.
				if(!info.hasSaveLogin()){
					if(spTime>0){
						info.firstLoginTime = spTime;
					}else{
						info.firstLoginTime = time;
					}
					saveLPInfo(info, mUid);
				}
			}
		});
		
		
	}

	/**
	 * Both fields start at -1 to mean unknown; a login time counts as saved only when above zero.
	 */
	private static class LPInfo {
		public long firstLoginTime = -1;
		public int payCount = -1;
		
		public boolean hasSaveLogin() {
			return firstLoginTime > 0;
		}
	}

	private static void saveLPInfo(LPInfo info, String mUid) {
		// Nothing is written without a positive login time and a non-empty user id, or when
		// storage is unmounted, which gives an empty path.
		if(info == null || !info.hasSaveLogin() || mUid == null || mUid.length() == 0) return;
		
		String path = getLPInfoPath(FNInfo.getValue("fngid"), 
				FNInfo.getValue("fnpid"), mUid);
		if(path == null || path.length() == 0) return;
		
		SsjjFNParams params = new SsjjFNParams();
		params.putObj(KEY_FIRST_LOGIN_TIME, info.firstLoginTime);
		params.putObj(KEY_PAY_COUNT, info.payCount);
		
		String content = params.toJson();
		try{
			content = SsjjFNUtility.de(content);
			content = SsjjFNUtility.de(content);
		} catch(Exception e){}
		SsjjFNUtility.saveFile(path, content);
	}

	private static LPInfo getLPInfo(Context context, String mUid) {
		// Returns null for an empty user id, unmounted storage, an empty file, or content that
		// fails to decode; keys missing from the JSON are read with default 0.
		if(mUid == null || mUid.length() == 0) return null;
		
		String path = getLPInfoPath(FNInfo.getValue("fngid"), 
				FNInfo.getValue("fnpid"), mUid);
		if(path == null || path.length() == 0) return null;
		
		String content = SsjjFNUtility.readFile(path);
		if(content == null || content.length() == 0) return null;
		
		String json = null;
		try{
			json = SsjjFNUtility.dd(SsjjFNUtility.dd(content));
		} catch(Exception e){}
		if(json == null || json.length() == 0) return null;
		
		SsjjFNParams params = new SsjjFNParams();
		params.fromJson(json);
		LPInfo info = new LPInfo();
		info.firstLoginTime = params.get(KEY_FIRST_LOGIN_TIME, 0L);
		info.payCount = params.get(KEY_PAY_COUNT, 0);
		
		return info;
	}

	/**
	 * Returns an empty string when external storage is not mounted or directory creation throws.
	 * Otherwise it returns a .0 file in a directory shared by all users, one file per combination
	 * of game id, platform id, user id and plugin tag.
	 */
	private static String getLPInfoPath(String gngid, String pid, String mUid) {
		String flagPath = "";
		String state = Environment.getExternalStorageState();
		if(state.equals(Environment.MEDIA_MOUNTED)) {
			flagPath = Environment.getExternalStorageDirectory() + "/Android/data/com.fngame.lp";
			File flagDir = new File(flagPath);
			if(!flagDir.exists()) {
				try {
					flagDir.mkdirs();
				} catch (Exception e) {
					LogUtil.i(e.getClass() + " " + e);
					return "";
				}
			}
			
			flagPath += "/" + SsjjFNUtility.md5(gngid + pid + mUid + AbsFNToolConfig.fn_pluginTag) + ".0";
		}
		
		return flagPath;
	}
}
