/*
 * Reports a pay call's outcome: success, or failure with a message.
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNPayListener {
    void onSucceed();

    void onFailed(String msg);
}
