/*
 * Prompt shown when a guest's payment is blocked. Its close and left buttons report the payment
 * decision to the callback. Its right button reopens the real-name input dialog with the same
 * origin, type, subType and callback.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.RealNameApi;
import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.dialog.BaseDialog;

class RechargeFailDialog extends BaseDialog {

    final RealNameManager manager;
    final int type;
    final RealNameCallback callBack;
    final String from;
    final int subType;

    RechargeFailDialog(RealNameManager manager, Context context, int type, RealNameCallback callBack, String from, int subType) {
        super(context);
        this.manager = manager;
        this.type = type;
        this.callBack = callBack;
        this.from = from;
        this.subType = subType;
    }

    @Override
    public void onCloseClick() {
        super.onCloseClick();
        // The payment is refused when type is 2 or the config's payAuth is 1, and allowed
        // otherwise. For example, type 1 with payAuth 0 gives STATE_ALLOW_PAY.
        if (type == 2 || RealNameApi.getInstance().getConfig().payAuth == 1) {
            callBack.onSuccess(RealNameManager.STATE_AGE_NOT_ALLOW_PAY);
        } else {
            callBack.onSuccess(RealNameManager.STATE_ALLOW_PAY);
        }
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
        // This uses the same rule as the close button, so both ways of declining give the same
        // answer.
        if (type == 2 || RealNameApi.getInstance().getConfig().payAuth == 1) {
            callBack.onSuccess(RealNameManager.STATE_AGE_NOT_ALLOW_PAY);
        } else {
            callBack.onSuccess(RealNameManager.STATE_ALLOW_PAY);
        }
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // This button reports nothing itself; the callback hears from the input dialog's flow.
        manager.showRealNameDialog(context, type, from, subType, callBack);
    }

}
