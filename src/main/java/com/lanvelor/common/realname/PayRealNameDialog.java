/*
 * Dialog that prompts for identity details when a payment is held back. Its right button opens the
 * real-name input dialog with origin "pay", passing the same type, subType and callback, so a
 * successful submission re-runs the payment check. The close and left buttons only run the base
 * behaviour and report nothing to the callback.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.dialog.BaseDialog;

class PayRealNameDialog extends BaseDialog {

    final RealNameManager manager;
    final int type;
    final int subType;
    final RealNameCallback callBack;

    PayRealNameDialog(RealNameManager manager, Context context, int type, int subType, RealNameCallback callBack) {
        super(context);
        this.manager = manager;
        this.type = type;
        this.subType = subType;
        this.callBack = callBack;
    }

    @Override
    public void onCloseClick() {
        super.onCloseClick();
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        manager.showRealNameDialog(context, type, "pay", subType, callBack);
    }
}
