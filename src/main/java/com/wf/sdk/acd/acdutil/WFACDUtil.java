/*
 * Static helpers for the ad layer: loading a JSON array config from META-INF or assets, building
 * an ad class by reflection from an Activity and a WFACDBean, keeping per-day, per-place display
 * records in shared preferences, and grouping config entries into priority-sorted lists per place
 * id. Display records live under a caller-given key as one JSON object keyed by today's yyyyMMdd
 * string, each day holding one object per place id. setADShowData writes that shape and
 * getADShowData reads it back, clearing the key when today's entry is missing. Checked exceptions
 * are caught locally and end as null or a default bean.
 */
package com.wf.sdk.acd.acdutil;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.acd.acdbean.WFACDBean;
import com.wf.sdk.acd.acdbean.WFACDSaveDataBean;
import com.wf.sdk.acd.acdbean.WFSortByPriority;
import com.wf.sdk.plug.WFACD;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFSDKTools;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFACDUtil {

	private final static String TAG = WFACDUtil.class.getSimpleName();
	
	/**
	 * 获取对应渠道的配置信息
	 * @param context
	 * @param jsonFileName
	 * @return
	 */
	public static JSONArray getDefaultMetaInfoOrAssetsJsonObject(Context context,String  jsonFileName) {
		// The META-INF copy is tried first; the asset file is read only when that lookup returns
		// null.
		String configJson = WFSDKTools.get_META_INF_Configs(context, jsonFileName);
		if(configJson == null){
			WFLogUtil.iT("","read Asset/"+jsonFileName);
			configJson = WFSDKTools.getAssetConfigs(context, jsonFileName);
		}
		if(configJson != null){
			try {
				// The text must be a top-level JSON array: an object or malformed text lands in
				// the catch and the method returns null, just as when neither source has the file.
				JSONArray configArray = new JSONArray(configJson);
				WFLogUtil.iT("","return getGamePersonal data from Asset or metaInfo");
				return configArray;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		WFLogUtil.iT("","return getGamePersonal null ,,,,");
		return null;
	}
	
	/**
	 * 通过类名	加载广告丛类
	 * @param className
	 * @return
	 */
	public static Object loadObjectWithParam(String className,Activity context, WFACDBean bean) {
    	WFLogUtil.iT("PluginFactory-loadObject", className);
        // A null or empty class name returns null before any reflection is tried.
        if (TextUtils.isEmpty(className)) {
        	return null;
        }
        Class<?> clazz = null;
        Object instance=null;
        try {
        	clazz = Class.forName(className);
        	// getConstructor finds only public constructors, so the class needs a public
        	// (Activity, WFACDBean) one; otherwise NoSuchMethodException is caught and null is
        	// returned.
        	Constructor<?> constructor = clazz.getConstructor(Activity.class, WFACDBean.class);
        	instance=constructor.newInstance(context, bean);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // This wraps an exception thrown inside the ad class's own constructor.
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
        	WFLogUtil.iT("找不到类:", className);
        } catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
        // Null after any caught failure, so callers must check it before use.
        return instance;
    }
	
	
	/**
	 * 生成当天的对应key，例如：20170207
	 * @return
	 */
	public static String getTodayKey(){
		//定义时间格式
		Date now = new Date();//获取当前时间
		// Formats in the device's default time zone, so the day changes at local midnight; e.g. 7
		// Feb 2017 gives "20170207". A new formatter per call means none is shared between
		// threads.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		return dateFormat.format(now);
	}

	/**
	 * 接收传过来的参数，追加当天内容到参数所在的key
	 * @param context
	 * @param key
	 * @param wfacdSaveDataBean
	 */
	public static void setADShowData(Context context,String key,WFACDSaveDataBean wfacdSaveDataBean){
		WFLogUtil.iT(TAG,"setADShowData()  key:"+key+",wfacdSaveDataBean:"+wfacdSaveDataBean);
		JSONObject jsonObject = null;
		// Stored layout is {"20170207":{"<placeId>":{...bean json...}}}; an empty default means
		// nothing has been saved under this key yet.
		String jsonString = WFSPUtil.getString(context, key, "");
		if(TextUtils.isEmpty(jsonString)){
			jsonObject = new JSONObject();
		}else{
			try {
				jsonObject = new JSONObject(jsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			JSONObject dailyObj ;
			// Today's existing object is reused so other place ids recorded today survive; only
			// this placeId's entry is replaced.
			if(jsonObject.optJSONObject(getTodayKey()) == null){
				dailyObj = new JSONObject();
			}else{
				dailyObj = jsonObject.optJSONObject(getTodayKey());
			}
			String placeId = wfacdSaveDataBean.getPlaceId();
			// With an empty place id nothing is written and the call only logs.
			if(!TextUtils.isEmpty(placeId)){
				JSONObject json = wfacdSaveDataBean.toJson();
				dailyObj.put(placeId, json);
				// Earlier days already in jsonObject are kept; they are dropped only when
				// getADShowData finds no entry for today.
				jsonObject.put(getTodayKey(),dailyObj);
				// The whole JSON text is rewritten on each call.
				WFSPUtil.setString(context, key,jsonObject.toString());
			}
			WFLogUtil.iT(TAG,"key:"+key+","+WFSPUtil.getString(context, key,""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据传过来的key，以及placeid的广告位置，返回已经展示了多少次，类似{index:1,time:1000,loadFailCount:0}
	 * @param context
	 * @param key
	 * @abstract 
	 */
	public static WFACDSaveDataBean getADShowData(Context context,String key,String placeId){
		WFLogUtil.iT(TAG,"getADShowData()  key:"+key+",placeId:"+placeId);
		// A bean is returned even when no record exists, carrying only the place id plus the
		// bean's own initial values.
		WFACDSaveDataBean wfacdSaveDataBean = new WFACDSaveDataBean();
		wfacdSaveDataBean.setPlaceId(placeId);
		String jsonString = WFSPUtil.getString(context, key, "");
		if(!TextUtils.isEmpty(jsonString)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(jsonString);
				// Today's key is computed at read time, so a record written before local midnight
				// is not found after it, and this branch then clears it.
				JSONObject dailyObj = jsonObject.optJSONObject(getTodayKey());
				if(dailyObj != null){
					JSONObject placeJsonObject =  dailyObj.optJSONObject(placeId);
					if(placeJsonObject!=null){
						// Missing fields fall back to org.json defaults: 0 for optInt, "" for
						// optString, false for optBoolean; e.g.
						// {index:1,time:1000,loadFailCount:0} gives index 1, time 1000,
						// loadFailCount 0, adName "" and isloadSuccess false.
						wfacdSaveDataBean.setIndex(placeJsonObject.optInt("index"));
						wfacdSaveDataBean.setTime(placeJsonObject.optInt("time"));
						wfacdSaveDataBean.setLoadFailCount(placeJsonObject.optInt("loadFailCount"));
						wfacdSaveDataBean.setAdName(placeJsonObject.optString("adName"));
						wfacdSaveDataBean.setIsloadSuccess(placeJsonObject.optBoolean("isloadSuccess"));
					}
				}else{
					//如果没有当天的数据，将之前的播放记录清除
					WFLogUtil.iT(TAG,"没有当天的数据，将以前的播放记录清除");
					// With no entry for today, every record under this key is from an earlier day,
					// and all are removed at once; the next setADShowData starts a fresh object.
					WFSPUtil.remove(context, key);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return wfacdSaveDataBean;
	}
	
	
	
	/**
	 * 保存广告数据的map
	 * @param adJsonArr
	 * @param adType
	 * @param adPlaceidsList
	 * @return
	 */
	public static Map<String, List<WFACDBean>> getADData(JSONArray adJsonArr,int adType,List<String> adPlaceidsList){
		// The outer loop runs over place ids and the inner one over every DSP entry, so each entry
		// is examined once per place.
		Map<String, List<WFACDBean>> adBeansByPlace = new HashMap<>();
		for(int placeIndex=0;placeIndex<adPlaceidsList.size();placeIndex++){
			//循环每一个广告位
			List<WFACDBean> adlistData = new ArrayList<>();//存放一个广告位的所有dsp列表数据
			for(int i=0;i<adJsonArr.length();i++){
				try {
					JSONObject adObj = adJsonArr.getJSONObject(i);
					String key="";
					// The config field name is a prefix plus the place id: with COMMON_VEDIO and
					// place id "1" it reads "normalVideoPlaceId1"; any other adType reads
					// "rewardedVideoPlaceId1".
					if(WFACD.ACDType.COMMON_VEDIO == adType){
						key = "normalVideoPlaceId"+adPlaceidsList.get(placeIndex);
					}else{
						key = "rewardedVideoPlaceId"+adPlaceidsList.get(placeIndex);
					}
					//判断广告位是否为空，为空则去下一个dsp
					String tempPlaceId = adObj.optString(key);
					// An entry without this field, or with an empty value, is skipped for this
					// place only and can still appear under other place ids.
					if(!TextUtils.isEmpty(tempPlaceId)){
						WFACDBean acdBean = new WFACDBean();
						if(WFACD.ACDType.COMMON_VEDIO == adType){
							acdBean.setNormalVideoPlaceId(tempPlaceId);
						}else{
							acdBean.setRewardedVideoPlaceId(tempPlaceId);
						}
						acdBean.setAppId(adObj.optString("appId"));
						acdBean.setAppKey(adObj.optString("appKey"));
						acdBean.setName(adObj.optString("name"));
						// Missing priority or time become 0 through optInt.
						acdBean.setPriority(adObj.optInt("priority"));
						acdBean.setTime(adObj.optInt("time"));
						adlistData.add(acdBean);
					}else{
						//广告位不存在则去下个dsp
						WFLogUtil.iT(TAG,"广告位key ="+key+"不存在，请检查后台配置");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Order comes from WFSortByPriority, not from the config array; Collections.sort keeps
			// equal elements in config order.
			Collections.sort(adlistData,new WFSortByPriority());
			// A place with no matching entries maps to an empty list, not to a missing key; a
			// repeated place id rebuilds the same list and overwrites it.
			adBeansByPlace.put(adPlaceidsList.get(placeIndex),adlistData);
		}
		return adBeansByPlace;
	}
}
