package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.dialog.BaseDialog;
import com.lanvelor.common.realname.util.Logger;

/**
 * Shown to a guest at login: the left button plays on as a guest, the right one opens the
 * real-name input from "login".
 */
class RealNameTipDialog extends BaseDialog {

    final RealNameManager manager;

    RealNameTipDialog(RealNameManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        manager.showRealNameDialog(context, manager.getType(), "login", 0, new RealNameCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFail(String msg) {
                Logger.log("登录实名认证失败:" + msg);
            }

            @Override
            public void onSuccess(Object result) {
                Logger.log("登录实名认证结果:" + result);
            }
        });
    }
}
