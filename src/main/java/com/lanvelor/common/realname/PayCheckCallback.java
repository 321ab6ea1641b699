/*
 * Turns the server's pay-check reply into a call to RealNameManager.handlePayCheck. Start and
 * failure go unchanged to the caller's callback.
 */
package com.lanvelor.common.realname;

import com.lanvelor.common.realname.core.RealNameApi;
import com.lanvelor.common.realname.core.RealNameCallback;

import org.json.JSONObject;

/**
 * Routes a payment by the server's pay check: isAuth (else the config's payAuth) and subType.
 */
class PayCheckCallback implements RealNameCallback {

    final RealNameManager manager;
    final int type;
    final RealNameCallback callBack;

    PayCheckCallback(RealNameManager manager, int type, RealNameCallback callBack) {
        this.manager = manager;
        this.type = type;
        this.callBack = callBack;
    }

    @Override
    public void onStart() {
        callBack.onStart();
    }

    @Override
    public void onFail(String msg) {
        callBack.onFail(msg);
    }

    @Override
    public void onSuccess(Object result) {
        // The cast holds because RealNameApi parses the check-pay reply into a JSONObject.
        JSONObject ret = (JSONObject) result;
        // A reply without subType passes 0, and one without isAuth falls back to the config's
        // payAuth. For example, {"subType":3} gives subType 3 with the configured payAuth.
        manager.handlePayCheck(manager.appContext, type, ret.optInt("subType"), callBack,
                ret.optInt("isAuth", RealNameApi.getInstance().getConfig().payAuth));
    }
}
