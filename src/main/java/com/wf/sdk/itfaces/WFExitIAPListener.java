package com.wf.sdk.itfaces;

/**
 * 退出回调
 */

public interface WFExitIAPListener {

    //开始退出游戏方法
    void showExit();

    /**
     * 取消退出
     */
    void onCancle();

    /**
     * 完成退出
     */
    void onFinish();

}
