/*
 * Keeps the page URL from the constructor and loads it into the layout's WFBaseWebView when
 * initView runs on the first show.
 */
package com.wf.sdk.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.wf.sdk.utils.WFUniR;

/**
 * 网页弹窗（用户协议、隐私政策等），与运营活动弹窗共用布局，关闭按钮或返回键关闭。
 */
public class WebViewDialog extends SdkBaseDialog {
    private String url;

    public WebViewDialog(Context context, String url) {
        super(context);
        this.url = url;
        // Overrides the base class's setCancelable(false), so the Back key can dismiss this
        // dialog; touches outside it still do not.
        setCancelable(true);
    }

    @Override
    protected int getLayoutId() {
        return WFUniR.getLayoutId(mContext, "wf_operations_dialog");
    }

    @Override
    protected void initView() {
        ImageButton close = (ImageButton) rootView.findViewById(WFUniR.getViewID(mContext, "iv_operation_close"));
        WFBaseWebView webView = (WFBaseWebView) rootView.findViewById(WFUniR.getViewID(mContext, "web_operation"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        webView.loadUrl(url);
    }
}
