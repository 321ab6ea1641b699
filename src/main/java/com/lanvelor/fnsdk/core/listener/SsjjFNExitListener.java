/*
 * A one-method callback for when an exit step has completed.
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNExitListener {
    void onCompleted();
}
