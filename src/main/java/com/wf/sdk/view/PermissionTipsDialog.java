/*
 * Shows a non-cancelable dialog built from a layout resource looked up by name, with a description
 * text and two buttons whose clicks go to a caller-supplied IDialogListener. The text setters call
 * create() first so the views exist before show(), letting a caller fill the description and
 * button labels right after construction. If the layout name resolves to id 0, nothing is
 * inflated, the view fields stay null and the setters do nothing.
 */
package com.wf.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wf.sdk.utils.WFUniR;

public class PermissionTipsDialog extends Dialog {

    private Button toSetting;
    private Button exitGame;
    private Activity mContext;
    private IDialogListener mIDialogListener;
    private TextView bt_permission_des;

    public PermissionTipsDialog(Activity context) {
        // The dialog theme is resolved by resource name, so the style must exist in the host app's
        // resources.
        super(context, WFUniR.getStyleId(context, "SDK_Theme_Dialog_Custom"));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutId = WFUniR.getLayoutId(mContext, "wf_dialog_permission_des");
        // A zero id counts as a missing layout: it is only logged, no views are bound and the
        // buttons never get listeners.
        if (layoutId == 0) {
            Log.e("test", "wf_dialog_permission_des资源为空，请检查资源");
        } else {
            // With both outside-touch and back cancellation off, the dialog stays up until some
            // code dismisses it, and neither click handler here does so.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            setContentView(layoutId);

            toSetting = (Button) findViewById(WFUniR.getViewID(mContext, "toSetting"));
            exitGame = (Button) findViewById(WFUniR.getViewID(mContext, "exitGame"));
            bt_permission_des = (TextView) findViewById(WFUniR.getViewID(mContext, "bt_permission_des"));
            toSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after creation still receives
                    // clicks; with none set, clicks do nothing.
                    if (mIDialogListener != null) {
                        mIDialogListener.leftClick(v);
                    }
                }
            });
            exitGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIDialogListener != null) {
                        mIDialogListener.rightClick(v);

                    }
                }
            });
        }
    }

    public void setDialogListener(IDialogListener iDialogListener) {
        mIDialogListener = iDialogListener;
    }

    /**
     * 设置Tips内容
     */


    public void setPermissionDes(String des) {

        // create() runs onCreate only the first time, so calling it here binds the views early and
        // repeated calls leave them as they are.
        create();
        if (bt_permission_des != null) {

            bt_permission_des.setText(des);

        }

    }


    public void setLText(String text) {

        create();
        if (toSetting != null) {

            toSetting.setText(text);

        }

    }


    public void setRText(String text) {

        create();
        if (exitGame != null) {

            exitGame.setText(text);

        }

    }


    public interface IDialogListener {

        void leftClick(View v);

        void rightClick(View v);

    }


}
