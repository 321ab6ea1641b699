/*
 * Shows an update prompt from a layout resource, offering either a browser link to appUrl or an
 * in-app download through DownLoadManager. downLoadType picks the behaviour: 0 relabels the main
 * button, hides the secondary link and makes the button open the browser. Any other value makes
 * the button close the dialog and start the download, while the secondary link still opens the
 * browser.
 */
package com.wf.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wf.sdk.utils.DownLoadManager;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;

/**
 * 版本更新弹窗
 */
public class UpdateAppCheckDialog extends SdkBaseDialog {
    private static final String TAG = UpdateAppCheckDialog.class.getSimpleName();
    private Activity context;
    private int downLoadType;// 升级类型，0时通过浏览器下载
    private String appUrl;// 下载链接
    private Button btn_downLoad_one;// 直接下载
    private TextView tv_download_two;


    public UpdateAppCheckDialog(Activity context, int downLoadType, String appUrl) {
        super(context);
        this.context = context;
        this.downLoadType = downLoadType;
        this.appUrl = appUrl;
    }

    @Override
    protected int getLayoutId() {
        return WFUniR.getLayoutId(mContext, "wf_dialog_update_app_check");
    }

    /**
     * 初始化所有控件
     *
     */
    @Override
    protected void initView() {

        btn_downLoad_one = (Button) rootView.findViewById(WFUniR.getViewID(mContext,"btn_downLoad_one"));
        tv_download_two = (TextView) rootView.findViewById(WFUniR.getViewID(mContext,"tv_download_two"));

        // For any type other than 0 the layout's own texts and both controls stay as they are.
        if (downLoadType == 0) {
            btn_downLoad_one.setText("下载");
            tv_download_two.setVisibility(View.GONE);
        }

        btn_downLoad_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downLoadType == 0) {
                    openBrower();
                } else {
                    // The prompt is closed before the download is started, so it is gone while the
                    // download runs.
                    dismiss();
                    //下载操作
                    DownLoadManager.getInstance().startDownLoad(context,appUrl);

                }
            }
        });

        tv_download_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开浏览器
                openBrower();

            }
        });

    }

    /**
     * Hands appUrl to whichever activity handles ACTION_VIEW for it; starting from the Activity
     * given to the constructor means no new-task flag is needed.
     */
    private void openBrower() {
        WFLogUtil.iT(TAG, "appUrl=" + appUrl);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri targetUrl = Uri.parse(appUrl);
        intent.setData(targetUrl);
        context.startActivity(intent);
    }


}
