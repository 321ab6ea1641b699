/*
 * A singleton front for a voice plugin that init loads through WFPluginFactory. Each recording and
 * playback call is forwarded only when the plugin exists; otherwise isPluginInited logs an error
 * and the call does nothing, and isSupport returns false. init must run before any other call has
 * an effect.
 */
package com.wf.sdk.plug;

import android.util.Log;

import com.wf.sdk.itfaces.WFIVioce;
import com.wf.sdk.itfaces.WFIVoiceListener;
import com.wf.sdk.obj.WFVoiceInfo;
import com.wf.sdk.utils.WFPluginFactory;

public class WFVoice {

    private static final String TAG = "WFVoice";

    /**
     * Null until init runs, and still null if the factory returns no plugin.
     */
    private WFIVioce mPlugin;

    private static WFVoice mVoice;

    private WFVoice() {
    }

    public void init() {
        mPlugin = (WFIVioce) WFPluginFactory.getInstance().initPlugin(WFIVioce.PLUGIN_TYPE);
    }

    public static WFVoice getInstance() {

        // Lazily created on first call and shared by every caller afterwards.
        if (mVoice == null) {
            mVoice = new WFVoice();
        }

        return mVoice;
    }

    /**
     * 判断是否支持接口
     *
     * @return true 支持，否则不支持
     */
    public boolean isSupport(String method) {
        // Asks the plugin whether it supports the named method, and answers false when no plugin
        // is loaded.
        if (isPluginInited()) {
            return mPlugin.isSupportMethod(method);
        } else {
            return false;
        }
    }

    /**
     * 初始化 - 设置监听器
     *
     * @param appID         申请成功的appid
     * @param key           申请成功的key
     * @param openID        服id + 角色id
     * @param voiceListener 回调监听
     */
    public void initWithParams(String appID, String key, String openID, WFIVoiceListener voiceListener) {
        if (isPluginInited()) {
            mPlugin.initWithParams(appID, key, openID, voiceListener);
        }
    }

    /**
     * 启动录制
     */
    public void startRecording() {
        if (isPluginInited()) {
            mPlugin.startRecording();
        }
    }

    /**
     * 停止录制
     */
    public void stopRecord() {
        if (isPluginInited()) {
            mPlugin.stopRecord();
        }
    }

    /**
     * 取消录制
     */
    public void cancelRecord() {
        if (isPluginInited()) {
            mPlugin.cancelRecord();
        }
    }

    public void play(WFVoiceInfo params) {
        if (isPluginInited()) {
            mPlugin.play(params);
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        if (isPluginInited()) {
            mPlugin.stopPlay();
        }
    }

    /**
     * Common null guard for every forwarding method; it logs an error each time a call is dropped.
     */
    private boolean isPluginInited(){
        if (mPlugin == null) {
            Log.e(TAG, "The voice plugin is not inited or inited failed.");
            return false;
        } else {
            return true;
        }
    }

}
