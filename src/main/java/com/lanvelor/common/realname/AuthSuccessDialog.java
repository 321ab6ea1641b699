package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.dialog.BaseDialog;

/**
 * Tells that the real-name auth succeeded; its one button closes it.
 */
class AuthSuccessDialog extends BaseDialog {

    final AuthSuccessListener parent;

    AuthSuccessDialog(AuthSuccessListener parent, Context context) {
        super(context);
        this.parent = parent;
    }
}
