/*
 * Dialog button handler that stops an optional update: it sets the manager's cancel flag, closes
 * the dialog and reports onCancelNormalUpdate.
 */
package com.lanvelor.fnsdk.core;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

/** Cancels an optional update's download. */
class CancelDownloadListener implements DialogInterface.OnClickListener {
    private final SsjjFNUpdateManager manager;
    private final SsjjFNUpdateListener listener;

    CancelDownloadListener(SsjjFNUpdateManager manager, SsjjFNUpdateListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The flag is set on the shared manager before the dialog closes; a null listener only
        // skips the report.
        manager.isCancelled = true;
        dialog.dismiss();
        if (listener != null) {
            listener.onCancelNormalUpdate();
        }
    }
}
