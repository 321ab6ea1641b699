/*
 * Later button of the optional update dialog: it closes the dialog and reports
 * onCancelNormalUpdate, without touching the manager's cancel flag.
 */
package com.lanvelor.fnsdk.core;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

/** The optional dialog's later button. */
class NextTimeClickListener implements DialogInterface.OnClickListener {
    private final SsjjFNUpdateListener listener;

    NextTimeClickListener(SsjjFNUpdateManager manager, SsjjFNUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * A null listener only closes the dialog.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (listener != null) {
            listener.onCancelNormalUpdate();
        }
    }
}
