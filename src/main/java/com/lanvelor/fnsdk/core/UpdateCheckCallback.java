/*
 * Receives an FNUpdateManager check result, reads the installed versionName and hands the result
 * to a NetCheckCallback built with the game id and that version. Failures, its own or the check's,
 * reach the game's listener as onException.
 */
package com.lanvelor.fnsdk.core;

import android.os.Bundle;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.update.FNUpdateManager;
import com.lanvelor.fnsdk.platform.FNConfig;

/** Takes the FN update check's answer to the manager's dialogs, as the version check does. */
class UpdateCheckCallback implements FNUpdateManager.CheckCallback {
    private final SsjjFNUpdateManager manager;
    private final SsjjFNUpdateListener listener;

    UpdateCheckCallback(SsjjFNUpdateManager manager, SsjjFNUpdateListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public void onResult(Bundle info) {
        String localVersion;
        try {
            // versionName is trimmed before comparison; any exception, including a null
            // versionName, goes to onFailed and stops the check.
            localVersion = manager.context.getPackageManager().getPackageInfo(manager.context.getPackageName(), 0).versionName.trim();
        } catch (Exception e) {
            onFailed("" + e);
            return;
        }
        new NetCheckCallback(manager, FNConfig.fn_gameId, localVersion).onResult(info);
    }

    public void onFailed(String msg) {
        // With a null listener a failure is dropped silently.
        if (listener != null) {
            listener.onException(msg);
        }
    }
}
