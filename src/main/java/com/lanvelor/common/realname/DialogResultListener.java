/*
 * Receives the outcome of a real-name submission made from the input dialog. It drives the
 * dialog's loading indicator and reports failures as a toast plus the caller's onFail. On the
 * success code it closes the dialog and queries the stored auth info through AuthSuccessListener.
 */
package com.lanvelor.common.realname;

import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.dialog.RealNameDialog;
import com.lanvelor.common.realname.util.ToastUtil;
import com.lanvelor.common.realname.core.RealNameApi;

class DialogResultListener implements RealNameCallback {
    final RealNameDialogHandler handler;
    /**
     * This may be null, and every use of it is guarded.
     */
    final RealNameDialog dialog;

    DialogResultListener(RealNameDialogHandler handler, RealNameDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;

    }

    @Override
    public void onFail(String msg) {
        if (dialog != null) {
            dialog.hideLoading();
        }
        handler.callBack.onFail(msg);
        ToastUtil.show(handler.context, msg);
    }

    @Override
    public void onStart() {
        if (dialog != null) {
            dialog.showLoading();
        }
    }

    /**
     * Every code first hides the loading indicator. Code 8 shows a retry toast and leaves the
     * dialog open for correction. Code 7 dismisses the dialog and starts the info query. Any other
     * code does nothing further.
     */
    void handleResultCode(Integer resultCode) {
        if (dialog != null) {
            dialog.hideLoading();
        }
        if (resultCode.intValue() == 8) {
            ToastUtil.show(handler.context, "实名制认证失败，请检查姓名或身份证是否正确，或尝试退出重登");
            return;
        }
        if (resultCode.intValue() == 7) {
            if (dialog != null) {
                dialog.dismiss();
            }
            RealNameApi.getInstance().queryAuthInfo(handler.context, new AuthSuccessListener(
                    this));
            // The "assi" origin used by realNameFormAccountSet gets 7 immediately, without waiting
            // for the info query to return.
            if (handler.from.equalsIgnoreCase("assi")) {
                handler.callBack.onSuccess(7);
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        handleResultCode((Integer) result);
    }
}
