/*
 * Collects request parameters in a map and serializes them to a JSON string, alongside a URL and
 * app and channel ids. Each new instance starts with "v" set to "1". The app and channel ids are
 * read from the WFSDK singleton at construction and are not put into the map, so toJson leaves
 * them out.
 */
package com.wf.sdk.obj;

import com.wf.sdk.WFSDK;

import java.util.HashMap;

import org.json.JSONObject;

public class WFRequestBean {
    /**
     * 请求的URL地址
     */
    protected String url;
    /**
     * 底层请求参数集合
     */
    protected HashMap<String, Object> paramMaps = new HashMap<String, Object>();

    protected int appId = WFSDK.getInstance().getSefSDKAppID();
    protected int channelId = WFSDK.getInstance().getCurrChannel();

    public WFRequestBean() {
        paramMaps.put("v", "1");
    }

    /**
     * 添加请求参数
     *
     * @param key   参数的键
     * @param value 参数的value
     */
    public void addParam(String key, Object value) {
        // Replaces any existing value for the same key, including the preset "v".
        paramMaps.put(key, value);
    }

    /**
     * 根据key获取参数value
     *
     * @param key 参数key
     * @return 参数value
     */
    public Object getParam(String key) {
        return paramMaps.get(key);
    }


    /**
     * 你设置的请求地址
     *
     * @return 你设置的请求地址
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置完全请求地址
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String toJson() {
        return new JSONObject(paramMaps).toString();
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
