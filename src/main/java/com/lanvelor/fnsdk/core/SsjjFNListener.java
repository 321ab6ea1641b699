package com.lanvelor.fnsdk.core;

/** The answer of an invoke call or an FN event: a code, a text and the data. */
public interface SsjjFNListener {
    void onCallback(int code, String desc, SsjjFNParams params);
}
