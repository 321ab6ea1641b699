package com.wf.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.wf.sdk.utils.WFUniR;

/**
 * Base of the SDK's layout dialogs. The layout is inflated and initView runs in onCreate, that is
 * on the first show(), so subclass fields set after super(context) are ready and the views exist
 * once show() returns.
 */
public abstract class SdkBaseDialog extends Dialog {
    protected Context mContext;
    protected View rootView;

    public SdkBaseDialog(Context context) {
        super(context, WFUniR.getStyleId(context, "SDK_Theme_Dialog_Custom"));
        this.mContext = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        setContentView(rootView);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();
}
