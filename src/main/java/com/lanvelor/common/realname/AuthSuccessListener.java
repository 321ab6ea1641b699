/*
 * Handles the stored-identity query that runs after a real-name submission succeeds. It shows a
 * one-button success dialog and notifies the award callback, then clears the pending-auth and
 * guest flags in preferences. Next it stops or restarts the anti-addiction timer based on age and
 * the antiAddiction flag. Finally it resumes the flow that opened the input dialog, keyed on the
 * handler's from string. All request context comes through the wrapped DialogResultListener and
 * its handler.
 */
package com.lanvelor.common.realname;

import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.RealNameApi;
import com.lanvelor.common.realname.core.chenmi.ChenMiManager;
import com.lanvelor.common.realname.core.dialog.BaseDialog;
import com.lanvelor.common.realname.core.bean.AuthResult;
import com.lanvelor.common.realname.util.Logger;

import java.util.HashMap;

class AuthSuccessListener implements RealNameCallback {
    /**
     * Its handler carries the context, origin string, payment type, subType and caller callback of
     * the original request.
     */
    final DialogResultListener resultListener;

    AuthSuccessListener(DialogResultListener resultListener) {
        this.resultListener = resultListener;

    }

    @Override
    public void onFail(String msg) {
        // A failed info query goes straight to the caller's callback, and no dialog is shown for
        // it.
        resultListener.handler.callBack.onFail(msg);
    }

    @Override
    public void onStart() {
    }

    /**
     * The order of steps matters. The award checks run before saveNeedAuth(false), because
     * isShowAwardTips also needs needAuth to be true. The flag writes run before the pay branch,
     * so handlePayCheck already sees the updated state; for an adult it resolves to
     * STATE_ALLOW_PAY at once.
     */
    void onAuthSuccess(AuthResult ret) {
        BaseDialog dialog = new AuthSuccessDialog(this, resultListener.handler.context);

        dialog.setButtonCount(1);
        String tips = "您的实名认证信息已认证成功！";
        if (resultListener.handler.manager.isShowAwardTips()) {
            tips = tips + "\n" + RealNameApi.getInstance().getConfig().award.tips;
        }
        // An age below 18 adds a line, rendered as HTML font markup, warning that anti-addiction
        // limits apply.
        if (ret.age < 18) {
            tips = tips + "\n由于您的身份为：<font color='#ff0000'>未成年人</font>，会受到防沉迷相关限制";
        }
        dialog.setTitle("实名认证").setMessage(tips);
        dialog.show();

        if (resultListener.handler.manager.realNameCallBack != null && resultListener.handler.manager.isShowAwardTips()) {
            HashMap<String, String> params = new HashMap<String, String>();
            // Reports result 1 with an empty parameter map, only when an award callback is
            // registered and award tips are on.
            resultListener.handler.manager.realNameCallBack.onResult(1, "实名认证成功", params);
        }

        RealNameManager.saveNeedAuth(resultListener.handler.manager.appContext, false);
        RealNameManager.saveIsTemp(resultListener.handler.manager.appContext, false);

        // Adults are stored as adult and the timer is stopped. Minors with antiAddiction 1 restart
        // the timer as "normal", because isTemp was just cleared. Minors with antiAddiction 0 only
        // stop it. Any other value leaves the timer untouched.
        if (ret.age >= 18) {
            RealNameManager.saveIsAdult(resultListener.handler.manager.appContext, true);
            ChenMiManager.getInstance().stop();
        } else if (ret.antiAddiction == 1) {
            resultListener.handler.manager.reportAuthState();
        } else if (ret.antiAddiction == 0) {
            Logger.log("===用户不受防沉迷限制===");
            ChenMiManager.getInstance().stop();
        }

        if (resultListener.handler.from.equalsIgnoreCase("pay")) {
            resultListener.handler.manager.handlePayCheck(
                    resultListener.handler.manager.appContext,
                    resultListener.handler.type,
                    resultListener.handler.subType,
                    resultListener.handler.callBack,
                    RealNameApi.getInstance().getConfig().payAuth);
        } else if (resultListener.handler.from.equalsIgnoreCase("chenmi")) {
            resultListener.handler.callBack.onSuccess(7);
        } else if (resultListener.handler.from.equalsIgnoreCase("login")) {
        }
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to AuthResult, so any other type throws ClassCastException.
        onAuthSuccess((AuthResult) result);
    }
}
