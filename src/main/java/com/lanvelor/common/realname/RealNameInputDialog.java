package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.dialog.RealNameDialog;

/**
 * The manager's input dialog: once closed it is no longer the manager's current one.
 */
class RealNameInputDialog extends RealNameDialog {

    final RealNameManager manager;

    RealNameInputDialog(RealNameManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (manager.realNameDialog == this) {
            manager.realNameDialog = null;
        }
    }
}
