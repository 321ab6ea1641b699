package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.dialog.BaseDialog;

/**
 * Shown when a registered account without real name tries to pay: closing or the left button
 * refuses the payment, the right button opens real-name input as a pay flow.
 */
class AdultRealNameDialog extends BaseDialog {

    final RealNameManager manager;
    final int type;
    final RealNameCallback callBack;
    final int subType;

    AdultRealNameDialog(RealNameManager manager, Context context, int type, RealNameCallback callBack, int subType) {
        super(context);
        this.manager = manager;
        this.type = type;
        this.callBack = callBack;
        this.subType = subType;
    }

    @Override
    public void onCloseClick() {
        super.onCloseClick();
        callBack.onSuccess(RealNameManager.STATE_AGE_NOT_ALLOW_PAY);
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
        callBack.onSuccess(RealNameManager.STATE_AGE_NOT_ALLOW_PAY);
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        manager.showRealNameDialog(context, type, "pay", subType, callBack);
    }
}
