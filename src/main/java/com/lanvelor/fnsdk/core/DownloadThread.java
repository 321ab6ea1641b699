package com.lanvelor.fnsdk.core;

import android.os.Bundle;

import com.lanvelor.fnsdk.core.update.FNUpdateManager;

/** Fetches the update information of an app and hands it (null on failure) to the callback on the UI thread. */
class DownloadThread extends Thread {
    private final SsjjFNUpdateManager manager;
    private final String appId;
    private final SsjjFNUpdateManager.UpdateCallback callback;

    DownloadThread(SsjjFNUpdateManager manager, String appId, SsjjFNUpdateManager.UpdateCallback callback) {
        this.manager = manager;
        this.appId = appId;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bundle info = null;
        try {
            info = FNUpdateManager.query(appId);
        } catch (Exception e) {
            LogUtil.e("update info: " + e);
        }
        final Bundle result = info;
        manager.handler.post(new Runnable() {
            public void run() {
                callback.onResult(result);
                callback.onComplete();
            }
        });
    }
}
