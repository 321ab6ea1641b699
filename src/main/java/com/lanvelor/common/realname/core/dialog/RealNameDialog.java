/*
 * Builds, in code, a form with a reason line, name and ID card fields, a hidden progress
 * indicator, and cancel and submit buttons. A caller sets the listener, type and reason and shows
 * it, then receives the trimmed inputs in onSubmit. While it checks them it can call showLoading
 * to disable submit and hideLoading to enable it again, and it dismisses the dialog itself when
 * done. The cancel button and, when cancelable, back both go through cancel(), so the single
 * cancel listener reports onCancel in either case.
 */
package com.lanvelor.common.realname.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The name and ID-card input. Submit hands both to the listener and keeps the dialog open (the
 * listener dismisses it); cancel, and in type 1 also back, closes it and tells the listener.
 */
public class RealNameDialog extends Dialog {

    public interface RealNameDialogListener {
        void onCancel();

        void onSubmit(RealNameDialog dialog, String name, String cardNum);
    }

    /**
     * Public, so code outside the dialog can read or change the inputs directly.
     */
    public EditText nameEdit;
    public EditText idCardEdit;
    private final TextView messageView;
    private final ProgressBar loading;
    private final Button submitButton;
    /**
     * May stay null; submit then does nothing, and cancel only closes the dialog.
     */
    private RealNameDialogListener listener;

    public RealNameDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, truncated by the cast rather than rounded as in BaseDialog.dip2px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText("实名认证");
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        root.addView(title);
        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        root.addView(messageView);

        nameEdit = new EditText(context);
        nameEdit.setHint("请输入姓名");
        nameEdit.setSingleLine(true);
        root.addView(nameEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        idCardEdit = new EditText(context);
        idCardEdit.setHint("请输入身份证号");
        idCardEdit.setSingleLine(true);
        // A text keyboard rather than a numeric one, since an ID number can end in X.
        idCardEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        root.addView(idCardEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        loading = new ProgressBar(context);
        loading.setVisibility(View.GONE);
        root.addView(loading);

        LinearLayout buttons = new LinearLayout(context);
        Button cancelButton = new Button(context);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel() rather than dismiss() so the cancel listener below runs and the
                // listener hears onCancel; this works even when setCancelable(false) blocks back.
                cancel();
            }
        });
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        submitButton = new Button(context);
        submitButton.setText("提交");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open here; the listener decides when to dismiss it.
                if (listener != null) {
                    listener.onSubmit(RealNameDialog.this, nameEdit.getText().toString().trim(),
                            idCardEdit.getText().toString().trim());
                }
            }
        });
        buttons.addView(submitButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // Defaults: not cancelable by back, and the game reason text, until the caller sets
        // otherwise.
        setType(0);
        setFrom("");
    }

    /** Type 0 (normal flow) closes only through its cancel button, type 1 also by back. */
    public RealNameDialog setType(int type) {
        setCancelable(type == 1);
        return this;
    }

    /** The reason shown above the fields: a payment, or the game itself. */
    public RealNameDialog setFrom(String from) {
        // Compared ignoring case, so "PAY" or "Pay" also select the payment text; null or any
        // other value gives the game text.
        messageView.setText("pay".equalsIgnoreCase(from) ? "根据国家相关规定，充值前需要完成实名认证"
                : "根据国家相关规定，游戏用户需要完成实名认证");
        return this;
    }

    public RealNameDialog setListener(RealNameDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Disabling submit keeps a second tap from sending the same input again before the first check
     * answers.
     */
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
        submitButton.setEnabled(false);
    }

    /**
     * Call this after each check ends, whether it passed or failed, or submit stays disabled.
     */
    public void hideLoading() {
        loading.setVisibility(View.GONE);
        submitButton.setEnabled(true);
    }
}
