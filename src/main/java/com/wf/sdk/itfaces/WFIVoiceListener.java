/*
 * Outcomes of voice recording and playback; failures carry a code and a message.
 */
package com.wf.sdk.itfaces;

/**
 * 语音事件回调接口
 */
public interface WFIVoiceListener {

    void onRecordSuccess(String path, String fileId, int time);

    void onRecordFail(int code, String msg);

    void onPlaySuccess();

    void onPlayFail(int code, String msg);

}
