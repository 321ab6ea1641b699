/*
 * Runs the app-update flow in two steps. checkUpdate sends the SDK app id, sub-app id, channel,
 * version code and IMEI to an update task. checkInGameUpdate shows an update dialog only when the
 * SDK parameter neetUpdateApp is 1 and the stored flag update_app_dir is also 1.
 */
package com.wf.sdk.utils;

import android.app.Activity;

import com.wf.sdk.WFSDK;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.UpdateAppHttpAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WFUpdateAppUtil {

    private static final String TAG = WFUpdateAppUtil.class.getSimpleName();

    public static void checkUpdate() {
        final Activity context = WFSDK.getInstance().getContext();
        final JSONObject request = new JSONObject();
        try {
            // The request uses the short keys a through e. If a put fails, the error is printed
            // and the request is still sent with the fields added so far.
            request.put("a", WFSDK.getInstance().getSDKAppID());
            request.put("b", WFSDK.getInstance().getSubSDKAppId());
            request.put("c", WFSDK.getInstance().getCurrChannel());
            request.put("d", WFDeviceUtil.getVersionCode(context));
            request.put("e", WFDeviceUtil.getIMEI(context));
            WFLogUtil.iT(TAG, "checkUpdate request:" + request.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The task is created and executed on the main thread, as AsyncTask requires. The context
        // is fetched again at the moment the runnable runs.
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new UpdateAppHttpAsyncTask<JSONObject>(WFSDK
                        .getInstance().getContext()).execute(request);
            }
        });
    }

    /**
     * 检查是否有待处理的更新，有则弹出更新对话框
     *
     * @param activity Activity实例
     */
    public static void checkInGameUpdate(Activity activity) {
        if (activity == null) {
            return;
        }
        int isOpenUpdate = WFSDK.getInstance().getSDKParams().getInt("neetUpdateApp");
        if (isOpenUpdate == 1) {
            int direction = WFSPUtil.getInt(activity, "update_app_dir", 0);
            if (direction == 1) {
                String url = WFSPUtil.getString(activity, "update_app_URL", "");
                int downloadType = WFSPUtil.getInt(activity, "update_app_download_type", 0);
                WFCommonUtil.UpdateAppCheckDialog(activity, downloadType, url);
                // Resetting the flag to 0 after the dialog is shown means each pending update is
                // prompted only once.
                WFSPUtil.setInt(activity, "update_app_dir", 0);
            }
        }
    }
}
