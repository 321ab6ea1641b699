package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.bean.AuthResult;

/**
 * Stores the login account's flags, asks a registered account without real name for it (cancel
 * gives LOGIN_REAL_NAME_CACEL) and goes on to the anti-addiction check.
 */
class LoginCheckCallback implements RealNameCallback {

    final RealNameManager manager;
    final RealNameCallback callBack;

    LoginCheckCallback(RealNameManager manager, RealNameCallback callBack) {
        this.manager = manager;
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
        AuthResult ret = (AuthResult) result;
        Context context = manager.appContext;
        RealNameManager.saveNeedAuth(context, ret.needAuth);
        RealNameManager.saveIsAdult(context, !ret.needAuth && ret.age >= 18);
        // In the assistant flow init has stored the guest flag already.
        if (manager.type == 0) {
            RealNameManager.saveIsTemp(context, RealNameManager.tempFlag);
        }
        if (ret.needAuth && !RealNameManager.getIsTemp(context)) {
            manager.showRealNameDialog(context, manager.type, "login", 0, callBack);
        }
        manager.checkAntiAddiction(context, manager.type, callBack);
    }
}
