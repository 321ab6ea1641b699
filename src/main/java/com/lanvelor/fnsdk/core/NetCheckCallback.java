/*
 * Receives the update query's result, posted to the UI thread, and picks one outcome: an error
 * report, a no-update report, or one of the two update dialogs. For a newer version it first
 * stores the version, download URL, optional message and the package paths on the manager, so the
 * dialogs and download handlers read them from there.
 */
package com.lanvelor.fnsdk.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

import java.io.File;

/**
 * Compares the published version with the installed one; a newer one is offered in the optional
 * dialog, or in the force dialog when it is forced.
 */
class NetCheckCallback implements SsjjFNUpdateManager.UpdateCallback {
    private final SsjjFNUpdateManager manager;
    private final String appId;
    private final String localVersion;

    NetCheckCallback(SsjjFNUpdateManager manager, String appId, String localVersion) {
        this.manager = manager;
        this.appId = appId;
        this.localVersion = localVersion;
    }

    public void onResult(Bundle info) {
        SsjjFNUpdateListener listener = manager.updateListener;
        // A null bundle means the query failed; the listener hears onException and nothing else
        // runs.
        if (info == null) {
            if (listener != null) {
                listener.onException("获取更新信息失败");
            }
            return;
        }
        String version = info.getString("version");
        // An empty version, or one that isOlderThan does not rank above localVersion, counts as no
        // update.
        if (TextUtils.isEmpty(version) || !manager.isOlderThan(localVersion, version)) {
            if (listener != null) {
                listener.onNotNewVersion();
            }
            return;
        }
        // A missing force key reads as false, so the update is then optional.
        boolean force = info.getBoolean("force");
        SsjjFNUpdateManager.newVersionName = version;
        manager.apkUrl = info.getString("url");
        String message = info.getString("message");
        // An empty message leaves the manager's current text for that dialog in place.
        if (!TextUtils.isEmpty(message)) {
            if (force) {
                manager.forceUpdateMessage = message;
            } else {
                manager.newUpdateMessage = message;
            }
        }
        File dir = new File(manager.context.getCacheDir(), manager.downloadDirName);
        // For app id 10 and version 1.2 this gives 10_1.2.apk in the download folder under the
        // cache dir, and the partial download uses the same path plus .tmp.
        SsjjFNUpdateManager.apkPath = new File(dir, appId + "_" + version + ".apk").getPath();
        SsjjFNUpdateManager.tempApkPath = SsjjFNUpdateManager.apkPath + ".tmp";
        if (force) {
            manager.showUpdateConfirmDialog(listener);
        } else {
            manager.showOptionalUpdateDialog(listener);
        }
    }

    /**
     * Nothing is left to do once the result is handled.
     */
    public void onComplete() {
    }
}
