package com.lanvelor.fnsdk.core.listener;

/** The answer of SsjjFNSDK.init. */
public interface SsjjFNInitListener {
    void onSucceed();

    void onFailed(String msg);
}
