/* Stand-in for the 4399 platform SDK (see Ssjjsy): the answer of its exit dialog. */
package com.ssjjsy.net;

public interface OnSsjjsyExitDialogManagerListener {
    void onShowWeb();

    void onExit();

    void onCancel();
}
