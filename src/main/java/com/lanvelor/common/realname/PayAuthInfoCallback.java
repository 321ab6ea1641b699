/*
 * Answers a payment check from the account's auth info. At 18 or over the payment is allowed at
 * once. Below that, it takes the same refusal path as a refused pay-auth check, using this
 * callback's context, type and subType.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.bean.AuthResult;

/**
 * Decides a payment by the account's auth info: an adult pays, anyone else is refused as by the
 * pay-auth check.
 */
class PayAuthInfoCallback implements RealNameCallback {

    final RealNameManager manager;
    final Context context;
    final RealNameCallback callBack;
    final int type;
    final int subType;

    PayAuthInfoCallback(RealNameManager manager, Context context, RealNameCallback callBack, int type, int subType) {
        this.manager = manager;
        this.context = context;
        this.callBack = callBack;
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
        // An age missing from the reply parses as 0 and is refused. For example, 17 goes to refuse
        // and 18 is allowed.
        if (((AuthResult) result).age >= 18) {
            callBack.onSuccess(RealNameManager.STATE_ALLOW_PAY);
        } else {
            new PayAuthStateCallback(manager, callBack, context, type, subType).refuse();
        }
    }
}
