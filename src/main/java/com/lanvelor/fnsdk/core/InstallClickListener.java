/*
 * Update button of the forced dialog: with the package already at the manager's apkPath it starts
 * installing it, otherwise it opens the forced download progress dialog.
 */
package com.lanvelor.fnsdk.core;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

/** The force dialog's update button: installs the downloaded package, or downloads it. */
class InstallClickListener implements DialogInterface.OnClickListener {
    private final SsjjFNUpdateManager manager;
    /**
     * Fixed when the handler is built; whether the file still exists is not checked again at click
     * time.
     */
    private final boolean apkExists;
    private final SsjjFNUpdateListener listener;

    InstallClickListener(SsjjFNUpdateManager manager, boolean apkExists, SsjjFNUpdateListener listener) {
        this.manager = manager;
        this.apkExists = apkExists;
        this.listener = listener;
    }

    /**
     * The dialog is not dismissed here, so the forced prompt stays behind the install or the
     * progress.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (apkExists) {
            UpdateUtil.installApk(manager.context, SsjjFNUpdateManager.apkPath);
        } else {
            manager.showForceProgressDialog(listener);
        }
    }
}
