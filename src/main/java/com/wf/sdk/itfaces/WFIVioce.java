package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFVoiceInfo;

/**
 * 语音管理器接口
 */
public interface WFIVioce extends IPlugin {

    /**
     * Type code that identifies the voice plugin; it also answers isSupportMethod.
     */
    public static final int PLUGIN_TYPE = 9;

    /**
     * 初始化录音
     *
     * @param appId  语音appId
     * @param appKey 语音key
     * @param openId 用户ID
     */
    public void initWithParams(String appId, String appKey, String openId, WFIVoiceListener voiceListener);

    /**
     * 开始录音
     */
    public void startRecording();

    /**
     * 结束录音
     */
    public void stopRecord();

    /**
     * 取消录音
     */
    public void cancelRecord();

    /**
     * 录音回放
     *
     * @param voiceInfo
     */
    public void play(final WFVoiceInfo voiceInfo);

    /**
     * 停止回放
     */
    void stopPlay();
}
