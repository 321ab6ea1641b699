package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.RealNameApi;
import com.lanvelor.common.realname.core.RealNameCallback;

/**
 * The server's pay-auth answer: allowed passes STATE_ALLOW_PAY on. A refusal offers the real-name
 * input while the account still needs it (a guest the recharge dialog, tip 10; others the adult
 * dialog, tip 7) and else is STATE_AGE_NOT_ALLOW_PAY.
 */
class PayAuthStateCallback implements RealNameCallback {

    final RealNameManager manager;
    final RealNameCallback callBack;
    final Context context;
    final int type;
    final int subType;

    PayAuthStateCallback(RealNameManager manager, RealNameCallback callBack, Context context, int type, int subType) {
        this.manager = manager;
        this.callBack = callBack;
        this.context = context;
        this.type = type;
        this.subType = subType;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFail(String msg) {
        callBack.onFail(msg);
    }

    @Override
    public void onSuccess(Object result) {
        if (Integer.valueOf(RealNameManager.STATE_ALLOW_PAY).equals(result)) {
            callBack.onSuccess(RealNameManager.STATE_ALLOW_PAY);
        } else {
            refuse();
        }
    }

    void refuse() {
        if (!RealNameManager.needAuth(manager.appContext)) {
            callBack.onSuccess(RealNameManager.STATE_AGE_NOT_ALLOW_PAY);
        } else if (RealNameManager.getIsTemp(manager.appContext)) {
            manager.showRechargeDialog(context, type, subType, "充值失败", RealNameApi.getInstance().getTips(10), callBack);
        } else {
            manager.showAdultRealNameDialog(context, type, subType, "充值失败", RealNameApi.getInstance().getTips(7), callBack);
        }
    }
}
