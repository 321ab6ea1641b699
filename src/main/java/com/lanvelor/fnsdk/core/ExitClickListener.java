/*
 * Button handler of the forced update dialog that closes it and reports onCancelForceUpdate, so
 * the game can quit.
 */
package com.lanvelor.fnsdk.core;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

/** The force dialog's exit button: the game, told, leaves. */
class ExitClickListener implements DialogInterface.OnClickListener {
    private final SsjjFNUpdateListener listener;

    ExitClickListener(SsjjFNUpdateManager manager, SsjjFNUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the cancel handlers, this one does not touch the manager's cancel flag.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (listener != null) {
            listener.onCancelForceUpdate();
        }
    }
}
