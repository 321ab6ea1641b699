/*
 * Receives the confirm or cancel click of a dialog.
 */
package com.wf.sdk.itfaces;

public interface WFIDialogListener {
    void clickConfirm();

    void clickCancel();
}
