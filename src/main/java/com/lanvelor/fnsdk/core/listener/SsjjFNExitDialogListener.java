package com.lanvelor.fnsdk.core.listener;

/** The answer of the platform's exit dialog. */
public interface SsjjFNExitDialogListener {
    void onCancel();

    void onExit();
}
