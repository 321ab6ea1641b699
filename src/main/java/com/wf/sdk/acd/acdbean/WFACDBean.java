/*
 * Holds one ad network's settings (app id and key, placement ids, time, priority), and natural
 * ordering sorts these beans by priority.
 */
package com.wf.sdk.acd.acdbean;

public class WFACDBean implements Comparable<WFACDBean>{

	private int time; // 补充时间
	private String name; // 名字
	private String appId; // appId
	private String appKey; //appKey
	private String normalVideoPlaceId;
	private String rewardedVideoPlaceId;
	/**
	 * Smaller values sort first under compareTo.
	 */
	private int priority;// 优先级，级别越小优先级越高

	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public String getNormalVideoPlaceId() {
		return normalVideoPlaceId;
	}
	public void setNormalVideoPlaceId(String normalVideoPlaceId) {
		this.normalVideoPlaceId = normalVideoPlaceId;
	}
	public String getRewardedVideoPlaceId() {
		return rewardedVideoPlaceId;
	}
	public void setRewardedVideoPlaceId(String rewardedVideoPlaceId) {
		this.rewardedVideoPlaceId = rewardedVideoPlaceId;
	}
	
	@Override
	public String toString() {
		return "WFACDBean [time=" + time + ", name=" + name + ", appId=" + appId + ", appKey=" + appKey
				+ ", normalVideoPlaceId=" + normalVideoPlaceId + ", rewardedVideoPlaceId=" + rewardedVideoPlaceId
				+ ", priority=" + priority + "]";
	}
	@Override
	public int compareTo(WFACDBean another) {
		// Gives a negative result when this priority is smaller, so sorting is ascending; for
		// example, priorities 1 and 3 give -2, so the bean with 1 comes first.
		return priority - another.priority;
	}
	public String getAppKey() {
		return appKey;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	
}
