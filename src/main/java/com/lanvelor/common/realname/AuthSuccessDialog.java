package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.dialog.BaseDialog;

/**
 * Tells that the real-name auth succeeded; its one button closes it.
 */
class AuthSuccessDialog extends BaseDialog {

    final AuthSuccessListener listener;

    AuthSuccessDialog(AuthSuccessListener listener, Context context) {
        super(context);
        this.listener = listener;
    }
}
