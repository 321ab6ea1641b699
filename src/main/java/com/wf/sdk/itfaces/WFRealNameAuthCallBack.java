package com.wf.sdk.itfaces;

/**
 * Delivers the result of automatic real-name verification as an int code.
 */
public interface WFRealNameAuthCallBack {

    /**
     * 自动实名的回调
     *
     * @param result 自动实名结果
     */
    void autoResult(int result);
}
