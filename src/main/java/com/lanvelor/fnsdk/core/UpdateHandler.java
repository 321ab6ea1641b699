/*
 * A Handler bound to the main looper that turns the download worker's messages into UI work on
 * SsjjFNUpdateManager's progress bar, dialog and listener. UpdateRunnable posts progress, done and
 * failure; the check side posts the other codes.
 */
package com.lanvelor.fnsdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

/** The update's messages on the UI thread: the download's progress, end and failure, and the check's errors. */
class UpdateHandler extends Handler {
    /**
     * The codes are shared with UpdateRunnable, which posts the first three.
     */
    static final int MSG_PROGRESS = 1;
    static final int MSG_DONE = 2;
    static final int MSG_FAILED = 3;
    static final int MSG_PACKAGE_ERROR = 14;
    static final int MSG_NO_NETWORK = 17;

    private final SsjjFNUpdateManager manager;

    UpdateHandler(SsjjFNUpdateManager manager) {
        // The main looper lets the worker post from any thread while the dialog and progress bar
        // are touched only on the UI thread.
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // The listener is read when each message arrives, not when the handler is created.
        SsjjFNUpdateListener listener = manager.updateListener;
        if (msg.what == MSG_PROGRESS) {
            // The value shown is the manager's latest progressValue rather than anything in the
            // message, so queued progress messages may repeat one value.
            if (manager.progressBar != null) {
                manager.progressBar.setProgress(manager.progressValue);
            }
            return;
        }
        // Only done and failure close the dialog; the network and package-info codes leave it
        // open.
        if (manager.progressDialog != null && (msg.what == MSG_DONE || msg.what == MSG_FAILED)) {
            manager.progressDialog.dismiss();
        }
        if (msg.what == MSG_DONE) {
            manager.installDownloadedApk();
        } else if (msg.what == MSG_NO_NETWORK) {
            if (listener != null) {
                listener.onNetWorkError();
            }
        } else if (listener != null) {
            // A download failure reports "下载失败" plus msg.obj, the exception text; any other code,
            // including MSG_PACKAGE_ERROR, gets the app-information message.
            listener.onException(msg.what == MSG_FAILED ? "下载失败: " + msg.obj : "读取应用信息失败");
        }
    }
}
