/*
 * Shows a confirm/cancel prompt from the wf_dialog_tips layout. Its three views are looked up by
 * name through WFUniR when the base dialog calls initView on the first show. The setters act only
 * on views already found. The listener may be set at any time, because each click handler reads
 * the field when it is clicked, after dismissing.
 */
package com.wf.sdk.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.utils.WFUniR;

/**
 * 提示弹窗：一段提示文字，确定和取消按钮。点击按钮先关闭弹窗，再回调监听。
 */
public class WFTipsDialog extends SdkBaseDialog {
    private TextView tv_tips_content;
    private Button bt_tips_confirm;
    private Button bt_tips_cancel;
    private WFIDialogListener listener;

    public WFTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return WFUniR.getLayoutId(mContext, "wf_dialog_tips");
    }

    @Override
    protected void initView() {
        tv_tips_content = (TextView) rootView.findViewById(WFUniR.getViewID(mContext, "tv_tips_content"));
        bt_tips_confirm = (Button) rootView.findViewById(WFUniR.getViewID(mContext, "bt_tips_confirm"));
        bt_tips_cancel = (Button) rootView.findViewById(WFUniR.getViewID(mContext, "bt_tips_cancel"));
        bt_tips_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.clickConfirm();
                }
            }
        });
        bt_tips_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.clickCancel();
                }
            }
        });
    }

    /**
     * Has no effect until the dialog has been shown once, because tv_tips_content stays null until
     * initView runs.
     */
    public void setDialogTips(String tips) {
        if (tv_tips_content != null) {
            tv_tips_content.setText(tips);
        }
    }

    /**
     * Takes a View visibility constant, such as View.GONE, to hide the cancel button. Like the
     * text setter, it does nothing before the first show().
     */
    public void setCancelBtVisiable(int visibility) {
        if (bt_tips_cancel != null) {
            bt_tips_cancel.setVisibility(visibility);
        }
    }

    public void setListener(WFIDialogListener listener) {
        this.listener = listener;
    }
}
