/*
 * Dialog asking the user to accept the privacy terms before logging in; subclasses supply what
 * confirming and tapping the link do. Its layout comes from UnicomLoginService's UI model, so
 * launchWoLogin must already have set that model when the dialog is created. Cancel only
 * dismisses, while confirm runs onConfirm first and then dismisses.
 */
package cn.m4399.login.union.wo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.m4399.login.union.R;
import cn.m4399.login.union.a.LoginManager;

abstract class PrivacyConfirmDialog extends Dialog {

    PrivacyConfirmDialog(@NonNull Context context) {
        super(context, R.style.ct_account_dialog_theme);
    }

    abstract void onConfirm();

    abstract void onPrivacyLinkClick();

    private String getFormattedString(int strId, Object... args) {
        return getContext().getString(strId, args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast expects the active service to be UnicomLoginService; any other service type
        // throws ClassCastException here.
        UnicomLoginService service = (UnicomLoginService) LoginManager.getInstance().getService();
        setContentView(service.getUiModel().privacyConfirmDialogLayout());
        findViewById(R.id.ct_account_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ct_account_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onConfirm runs before dismiss, so a subclass can start its work while the dialog
                // is still showing.
                onConfirm();
                dismiss();
            }
        });

        TextView promptText = findViewById(R.id.ct_account_dialog_privacy);
        LinkTextHelper textHelper = new LinkTextHelper(promptText);
        String linkName = getFormattedString(R.string.unicom_link_privacy_name);
        // The link name is inserted into the prompt and then passed again as the link text, so
        // LinkTextHelper searches for exactly the string that was inserted.
        String content = getFormattedString(R.string.unicom_formatter_privacy_prompt, linkName);
        textHelper.setLinkText(content, linkName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrivacyLinkClick();
            }
        });
    }
}
