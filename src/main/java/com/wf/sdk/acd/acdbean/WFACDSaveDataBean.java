/*
 * Holds one ad slot's rotation state for the day, filled field by field through the setters and
 * turned into a JSONObject by toJson; toString dumps every field for logging.
 */
package com.wf.sdk.acd.acdbean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告位当天的轮换状态：当前网络的索引、已播放次数、连续加载失败次数、广告名和是否加载成功。
 * toJson 的键与 WFACDUtil.getADShowData 读回的键一致。
 */
public class WFACDSaveDataBean {

	/**
	 * Kept only in memory and in toString, since toJson does not write it.
	 */
	private String placeId;
	private int index; // 按优先级排序后的广告索引
	private int time; // 当前广告已播放次数
	private int loadFailCount; // 连续加载失败次数
	private String adName;
	private boolean isloadSuccess;

	public String getPlaceId() {
		return placeId;
	}
	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public int getLoadFailCount() {
		return loadFailCount;
	}
	public void setLoadFailCount(int loadFailCount) {
		this.loadFailCount = loadFailCount;
	}
	public String getAdName() {
		return adName;
	}
	public void setAdName(String adName) {
		this.adName = adName;
	}
	public boolean isIsloadSuccess() {
		return isloadSuccess;
	}
	public void setIsloadSuccess(boolean isloadSuccess) {
		this.isloadSuccess = isloadSuccess;
	}

	/**
	 * Writes five of the six fields, leaving out placeId. A null adName is not stored, because
	 * org.json's put removes the key when the value is null.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("index", index);
		json.put("time", time);
		json.put("loadFailCount", loadFailCount);
		json.put("adName", adName);
		json.put("isloadSuccess", isloadSuccess);
		return json;
	}

	@Override
	public String toString() {
		return "WFACDSaveDataBean [placeId=" + placeId + ", index=" + index + ", time=" + time
				+ ", loadFailCount=" + loadFailCount + ", adName=" + adName + ", isloadSuccess=" + isloadSuccess + "]";
	}
}
