/*
 * Listener for the real-name input dialog, holding the request context: origin string, payment
 * type, subType and caller callback. Submit validates the name and ID number locally, stopping at
 * the first problem with a toast and focus on the offending field. Only input that passes is sent
 * to RealNameApi, with a DialogResultListener to receive the outcome. Cancel turns the origin into
 * a result code for the caller; for payments it decides between allowing, refusing or showing
 * another prompt.
 */
package com.lanvelor.common.realname;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.common.realname.core.RealNameApi;
import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.dialog.RealNameDialog;
import com.lanvelor.common.realname.util.IdCardUtil;
import com.lanvelor.common.realname.util.Logger;
import com.lanvelor.common.realname.util.ToastUtil;

class RealNameDialogHandler implements RealNameDialog.RealNameDialogListener {

    final int type;
    final String from;
    final Context context;
    final int subType;
    final RealNameCallback callBack;
    final RealNameManager manager;

    RealNameDialogHandler(RealNameManager manager, Context context, String from, int type, int subType, RealNameCallback callBack) {
        this.manager=manager;
        this.context = context;
        this.from = from;
        this.type = type;
        this.subType = subType;
        this.callBack = callBack;

    }

    @Override
    public void onCancel() {

        Logger.log("chenmi","from:"+from);

        // Only the "pay", "chenmi" and "login" origins are handled, so cancelling under any other
        // origin reports nothing.
        if ("pay".equalsIgnoreCase(from)) {
            Logger.log(type + "============1================" + RealNameApi.getInstance().getConfig().payRule.readControl);
            // Cancelling a pay flow allows the payment unless type is 2 or readControl is 1. For
            // example, type 1 with readControl 0 gives STATE_ALLOW_PAY, while type 2 goes to the
            // else branch.
            if (type != 2 && RealNameApi.getInstance().getConfig().payRule.readControl != 1) {
                callBack.onSuccess(RealNameManager.STATE_ALLOW_PAY);
            } else {
                // A user who still needs auth is shown another prompt: guests get the
                // recharge-fail dialog, others the adult dialog with tip 7. Users already
                // authenticated are refused with STATE_AGE_NOT_ALLOW_PAY.
                if (RealNameManager.needAuth(manager.appContext)) {
                    if(RealNameManager.getIsTemp(manager.appContext)){
                        manager.showRechargeFailDialog(manager.appContext, type, subType, "pay", callBack);
                    }else {
                        String msg = RealNameApi.getInstance().getTips(7);
                        manager.showAdultRealNameDialog(context, type, subType, "充值失败", msg, callBack);
                    }
                } else {
                    callBack.onSuccess(RealNameManager.STATE_AGE_NOT_ALLOW_PAY);
                }
            }
        } else if ("chenmi".equalsIgnoreCase(from)) {
            callBack.onSuccess(RealNameManager.CHEN_MI_CANCEL_REAL_NAME);
        } else if ("login".equalsIgnoreCase(from)) {
            callBack.onSuccess(RealNameManager.LOGIN_REAL_NAME_CACEL);
        }
    }

    @Override
    public void onSubmit(RealNameDialog dialog, String name, String cardNum) {
        // Checks run in this order: empty name, empty number, name format, checkIdCard's message,
        // then isInvalidIdCard. Each failure returns early and leaves the dialog open.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(dialog.getContext().getApplicationContext(), "请输入姓名");
            dialog.nameEdit.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(cardNum)) {
            ToastUtil.show(dialog.getContext().getApplicationContext(), "请输入身份证号");
            dialog.idCardEdit.requestFocus();
            return;
        }

        if (!IdCardUtil.isValidName(name)) {
            ToastUtil.show(dialog.getContext().getApplicationContext(), "请输入正确格式的姓名");
            dialog.nameEdit.requestFocus();
            return;
        }

        // checkIdCard returns an error message. A null or empty result means the check passed,
        // because TextUtils.isEmpty treats null as empty.
        String error = IdCardUtil.checkIdCard(cardNum);
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.show(dialog.getContext().getApplicationContext(), error);
            dialog.idCardEdit.requestFocus();
            return;
        }

        if (IdCardUtil.isInvalidIdCard(cardNum)) {
            ToastUtil.show(dialog.getContext().getApplicationContext(), "请输入正确的身份证号");
            dialog.idCardEdit.requestFocus();
            return;
        }

        // The request uses the handler's context rather than the dialog's, and the dialog is
        // passed along so the result listener can control its loading state.
        RealNameApi.getInstance().submitRealName(context, name, cardNum, new DialogResultListener(this, dialog));
    }

}
