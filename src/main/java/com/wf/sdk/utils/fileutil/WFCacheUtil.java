/*
 * Reads cached values from the WFSPUtil store: the OAID under the key OAID, and ad switches parsed
 * from the JSON kept under WFSPUtil.CFGParam. Every ad check returns false when that JSON is
 * missing or malformed, lacks an ad object, or has a resultCode the check rejects.
 */
package com.wf.sdk.utils.fileutil;

import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.utils.WFLogUtil;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class WFCacheUtil {

	public static final String OAID = "OAID";
	
    /**
     * 表示未获取到OAID的值
     */
	public static final String unkonwOAID = "unknow";
	
	/**
	 * Returns true for any non-empty stored value, including the unkonwOAID marker, so the marker
	 * counts as set.
	 */
	public static boolean oaidInit(Context context) {
		boolean init = false;
		String oaid = WFSPUtil.getString(context, OAID,"");
		if(!TextUtils.isEmpty(oaid)) {
			init = true;
		}		
		
		return init;
	}

	public static void setOAID(String oaid,Context context) {
		WFSPUtil.setString(context, OAID, oaid);
	}

	public static String getOAIDToServer(Context context) {
		String oaid = WFSPUtil.getString(context, OAID,"");
		//如果为“unknow”(未获取到oaid)，上传给服务器的是空
		if(unkonwOAID.equals(oaid)){
			oaid = "";
		}
		return oaid;
	}

	
	/**
	 * 判断META-INF中的文件是否存在
	 */
	public static boolean isMETA_INFFileExist(String fileName){
		boolean isresource = false; 
		// Looks the name up as a resource of this class's loader; null means absent.
		URL url = WFCacheUtil.class.getClassLoader().getResource("META-INF/"+fileName); 
		if(url != null){
			isresource = true;
		}
		return isresource;
	}
	
	/**
	 * 以下为广告配置，读取自sp中的cfgparam
	 */
	/**
	 * 是否显示广告（总）
	 */
	public static boolean isShowAd(Context context) {
		boolean result = false;
		String data = WFSPUtil.getString(context, WFSPUtil.CFGParam,"");
		if(!TextUtils.isEmpty(data)){
			try {
				JSONObject json = new JSONObject(data);
				JSONObject adParam = json.optJSONObject("ad");
				if(adParam != null){
					// optInt gives 0 when resultCode is absent, so a missing code passes this
					// check.
					int resultCode = adParam.optInt("resultCode");
					if(resultCode == 0) {
						JSONObject resultData = adParam.optJSONObject("result");
						boolean isShow = resultData != null && resultData.optBoolean("showAD"); 
						if(isShow){
							result = true;
						}
					} 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 根据enableSignAd参数判断是否启用相关广告功能
	 */
	public static boolean isEnableSignAd(Context context) {
		boolean result = false;
		String data = WFSPUtil.getString(context, WFSPUtil.CFGParam,"");
		if(!TextUtils.isEmpty(data)){
			try {
				JSONObject json = new JSONObject(data);
				JSONObject adParam = json.optJSONObject("ad");
				if(adParam != null){
					int resultCode = adParam.optInt("resultCode");
					if(resultCode == 0) {

						JSONObject resultData = adParam.optJSONObject("result");
                        // Same path as isShowAd, but it reads the enableSignAd flag instead of
                        // showAD.
                        boolean enableSignAd = resultData != null && resultData.optBoolean("enableSignAd"); 
						if(enableSignAd){
							result = true;
						}
					} 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * 是否启用enableSignAd或显示广告
	 */
	public static boolean isCrackOrShowAd(Context context) {
		boolean result = false;
		String data = WFSPUtil.getString(context, WFSPUtil.CFGParam,"");
		if(!TextUtils.isEmpty(data)){
			try {
				JSONObject json = new JSONObject(data);
				JSONObject adParam = json.optJSONObject("ad");
				if(adParam != null){
					int resultCode = adParam.optInt("resultCode");
					// Unlike the other two checks, this one accepts any non-negative code: for
					// {"ad":{"resultCode":1,"result":{"showAD":true}}}, isShowAd returns false but
					// this method returns true.
					if(resultCode >= 0) {
						JSONObject resultData = adParam.optJSONObject("result");
                        boolean enableSignAd = resultData != null && resultData.optBoolean("enableSignAd"); 
                        WFLogUtil.iT("enableSignAd",enableSignAd);
						if(enableSignAd){
							result = true;
						}else if(resultData != null) {
							boolean isShow = resultData.optBoolean("showAD"); 
							if(isShow){
								result = true;
							}
						}
					} 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	
}
