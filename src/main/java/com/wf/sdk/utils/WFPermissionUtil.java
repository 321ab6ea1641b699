/*
 * Runs the READ_PHONE_STATE check during SDK initialization. initPersion registers the callback
 * adapter, then either reports at once, requests the permission, or handles a permanent refusal.
 * On a permanent refusal, it shows the explanation dialog when the SDK param ForceOpenPersion is
 * 1, and otherwise reports anyway. Results end in WFSDK.onInitRequestPermissonResult, but the
 * forced-dialog path reports only once the permission is granted. The static tipsDialog and
 * checkPermissionFromDialog are shared by the result callback and the dialog.
 */
package com.wf.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.view.PermissionTipsDialog;


public class WFPermissionUtil {

    static final String TAG = WFPermissionUtil.class.getSimpleName();

    public  static final int initType = 1;

    public static final int WRITE = 0X002;//写权限
    public static final int readPhoneState = 0x003;//读机器码权限
    public static final int WRITESavePhoto = 10001;//写屏幕截图
    public static final int requestCodeWriteScreenshots = 0x016;
    public static String FirstRequestReadPhoneStateKey = "isFirstRequestReadPhoneState";
    /**
     * Set by showPermissionDes so that the result callback can dismiss it after a grant.
     */
    static PermissionTipsDialog tipsDialog;
    /**
     * Set to true once the dialog itself has requested the permission. From then on, a denial in
     * the callback neither opens another dialog nor reports, so the open dialog stays in charge.
     */
    static boolean checkPermissionFromDialog = false;


    static  WFActivityCallbackAdapter activityCallbackAdapter = new WFActivityCallbackAdapter(){
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            WFLogUtil.iT(TAG,"requestCode:" + requestCode);
            for (int i=0;i<grantResults.length;i++){
                WFLogUtil.iT(TAG,"permissions:" + i + "==" + permissions[i] + "grantResult" + i + "==" + grantResults[i]);
            }
            switch (requestCode){
                case readPhoneState:
                    WFLogUtil.iT(TAG, "PermissionUtil.readPhoneState \uff1b grantResults.length=" + grantResults.length);
                    // An empty grantResults array, which Android sends when the request is
                    // interrupted, leads to no action.
                    if (grantResults.length > 0) {
                        // Only the first entry is checked, because requestReadPhoneState asks for
                        // a single permission.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            WFLogUtil.iT(TAG, "设备信息 已经获取对应权限");
                            cancelDialog();
                            WFSDK.getInstance().onInitRequestPermissonResult(new WFInitResult());
                        } else {
                            WFLogUtil.iT(TAG, "设备信息 未获取到授权，弹出权限说明框");
                            if(!checkPermissionFromDialog) {
                                if(WFSDK.getInstance().getSDKParams().getInt("ForceOpenPersion")==1)
                                    showPermissionDes(WFSDK.getInstance().getContext());
                                else WFSDK.getInstance().onInitRequestPermissonResult(new WFInitResult());
                            }
                        }
                    }
                    break;
            }
        }
    };

    @SuppressLint("NewApi")
    public static void initPersion(final Activity activity) {
        // The adapter is registered before any request, so onRequestPermissionsResult reaches it.
        WFSDK.getInstance().setActivityCallback(activityCallbackAdapter);

        int permission_READ_PHONE_STATE = activity.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE);
        WFLogUtil.iT(TAG, "permission_READ_PHONE_STATE=" + permission_READ_PHONE_STATE);
        // Any state other than DENIED is treated as granted.
        if (permission_READ_PHONE_STATE != PackageManager.PERMISSION_DENIED) {
            //已同意
            WFLogUtil.iT(TAG, "READ_PHONE_STATE 已同意");
            WFSDK.getInstance().onInitRequestPermissonResult(new WFInitResult());
        } else {
            WFLogUtil.iT(TAG, "READ_PHONE_STATE 未同意");
            // The flag defaults to true and is cleared by requestReadPhoneState. It is needed
            // because shouldShowRequestPermissionRationale returns false both before the first
            // request and after "don't ask again". Without the flag, a first-time user would be
            // treated as a permanent refusal.
            boolean isFirstRequestRead = WFSPUtil.getBoolean(activity, FirstRequestReadPhoneStateKey, true);
            if (isFirstRequestRead) {
                WFLogUtil.iT(TAG, "第一次，直接申请READ_PHONE_STATE");
                requestReadPhoneState(activity);
                return;
            }
            boolean shouldShowRequestPermissionRationale = activity.shouldShowRequestPermissionRationale(android.Manifest.permission.READ_PHONE_STATE);
            if (shouldShowRequestPermissionRationale) {
                //被拒绝，而且没有点击不再提示的
                WFLogUtil.iT(TAG, "被拒绝，而且没有点击不再提示的");
                requestReadPhoneState(activity);
            } else {
                //被拒绝，且点击不再提示的
                WFLogUtil.iT(TAG, "被拒绝，且点击不再提示的");
                if(WFSDK.getInstance().getSDKParams().getInt("ForceOpenPersion")==1)
                    showPermissionDes(activity);
                else WFSDK.getInstance().onInitRequestPermissonResult(new WFInitResult());
            }
        }
    }

    @SuppressLint("NewApi")
    static void requestReadPhoneState(Activity activity) {
        // Cleared before requesting, so later calls fall through to the rationale check.
        WFSPUtil.setBoolean(activity,FirstRequestReadPhoneStateKey,false);

        activity.requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE},readPhoneState);
    }


    private static void cancelDialog() {
        if (tipsDialog != null && tipsDialog.isShowing()) {
            // isShowing is checked on the calling thread, and the cancel itself is posted to the
            // main thread.
            WFSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    tipsDialog.cancel();
                }
            });
        }
    }

    /***
     * 提示获取权限说明
     */
    private static void showPermissionDes(final Activity activity) {
        // The dialog is built on the main thread, and each call replaces tipsDialog.
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WFLogUtil.iT(TAG,"弹出权限说明框");
                tipsDialog = new PermissionTipsDialog(activity);
                tipsDialog.show();
                tipsDialog.setDialogListener(new PermissionTipsDialog.IDialogListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void rightClick(View view) {
                        WFLogUtil.iT(TAG,"继续游戏");
                        int permission_READ_PHONE_STATE = activity.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE);
                        // The continue button closes the dialog and reports only once the
                        // permission is granted; otherwise it shows a toast and the dialog stays
                        // open.
                        if(permission_READ_PHONE_STATE == PackageManager.PERMISSION_GRANTED) {
                            tipsDialog.cancel();
                            WFSDK.getInstance().onInitRequestPermissonResult(new WFInitResult());
                        }else{
                            Toast.makeText(activity, activity.getString(WFUniR.getStringId(activity,"sdk_to_settingcontent")),Toast.LENGTH_LONG).show();
                        }
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void leftClick(View view) {
                        WFLogUtil.iT(TAG,"进入权限设置页");
                        boolean shouldShowRequestPermissionRationale = activity.shouldShowRequestPermissionRationale(android.Manifest.permission.READ_PHONE_STATE);
                        // If Android can still show the system prompt, the dialog requests again
                        // and marks that the request came from the dialog. Otherwise it hands off
                        // to WFDeviceUtil.getAppDetailSettingIntent.
                        if(shouldShowRequestPermissionRationale){
                            checkPermissionFromDialog = true;
                            requestReadPhoneState(activity);
                        }
                        else WFDeviceUtil.getAppDetailSettingIntent(activity);
                    }
                });
            }
        });

    }

}
