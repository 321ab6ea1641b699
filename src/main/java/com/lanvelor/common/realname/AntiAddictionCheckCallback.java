/*
 * Receives the answer to the auth-info query that RealNameManager makes for its anti-addiction
 * check and passes the AuthResult on to manager.onAuthResult. A failure is only logged, so the
 * original caller hears nothing of it.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.bean.AuthResult;
import com.lanvelor.common.realname.util.Logger;

/**
 * Hands the auth info of a login to the manager, which starts or stops the anti-addiction timer.
 */
class AntiAddictionCheckCallback implements RealNameCallback {

    final RealNameManager manager;
    final int type;
    final Context context;

    AntiAddictionCheckCallback(RealNameManager manager, int type, Context context) {
        this.manager = manager;
        this.type = type;
        this.context = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFail(String msg) {
        Logger.error("chenMi", "查询防沉迷信息失败:" + msg);
    }

    @Override
    public void onSuccess(Object result) {
        // The cast holds because RealNameApi parses auth-info and login-check replies into an
        // AuthResult before onSuccess.
        manager.onAuthResult((AuthResult) result);
    }
}
