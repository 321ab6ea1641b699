/*
 * Dialog button handler that stops a forced update's download: it sets the manager's cancel flag,
 * closes the dialog and reports onCancelForceUpdate.
 */
package com.lanvelor.fnsdk.core;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

/** Cancels a forced update's download. */
class ForceCancelListener implements DialogInterface.OnClickListener {
    private final SsjjFNUpdateManager manager;
    private final SsjjFNUpdateListener listener;

    ForceCancelListener(SsjjFNUpdateManager manager, SsjjFNUpdateListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Same steps as CancelDownloadListener but with the forced-update callback; a null
        // listener only skips the report.
        manager.isCancelled = true;
        dialog.dismiss();
        if (listener != null) {
            listener.onCancelForceUpdate();
        }
    }
}
