package com.wf.sdk.itfaces;

/**
 * 该文件为广告SDK实现而准备
 */
public interface WFACdSDKListener {

    /**
     * app广告完成回调
     */
    void onCompleteAd(int adType,String location);
    /**
     * app广告加载失败回调
     *
     */
    void onLoadFail(int adType, String location, String msg);
    /**
     * app广告加载成功回调
     */
    void onLoadSuccess(int adType,String location);
    /**
     * app广告展示回调
     */
    void onShowAd(int adType,String location);
    /**
     * app广告关闭回调
     */
    void onCloseAd(int adType,String location);
    /**
     * app广告跳过回调
     */
    void onSkippedVideo(int adType,String location);


}
